package com.quavetec;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonObject;
import com.quavetec.preferences.AppPreferences;
import com.quavetec.utils.alarms.AlarmsGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** AlarmsGenerator on the alarms that the stand-in server's login reply gives and the login stores. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest extends ServerTestBase {
    private final AppPreferences appPreferences = new AppPreferences(app);
    private NotificationManager notificationManager;

    @Before
    public void logInWithTheServersAlarms() throws Exception {
        logIn();
        // The login reports its own "User" alarm first.
        waitFor(() -> server.getUnauthorizedEvents(EMAIL).size() == 1);
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @After
    public void stopTheTimer() {
        new AlarmsGenerator(app).setAlarmsSettingsforSystem("idle");
    }

    private List<Notification> notifications() {
        return shadowOf(notificationManager).getAllNotifications();
    }

    /** The one event that the server got after the login's, checked for its alarm and conditions. */
    private JsonObject reportedEvent(String alarmId, String conditions) throws Exception {
        waitFor(() -> server.getUnauthorizedEvents(EMAIL).size() == 2);
        JsonObject event = server.getUnauthorizedEvents(EMAIL).get(1);
        assertEquals(alarmId, event.get("alarmId").getAsString());
        assertEquals(conditions, event.get("conditions").toString());
        return event;
    }

    private void assertNotified(String message) {
        assertEquals(1, notifications().size());
        assertEquals(message, notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void andAlarmWhoseConditionsAllMatchNotifiesAndReportsEveryCondition() throws Exception {
        new AlarmsGenerator(app).setAlarmsSettingsforProcesses("com.Game.play");
        assertNotified("Games are not allowed");
        JsonObject event = reportedEvent("alarm-games", "[\"cond-game\",\"cond-com\"]");
        assertEquals("com.game.play", event.get("app").getAsString());
    }

    @Test
    public void orAlarmReportsOnlyTheFirstMatch() throws Exception {
        // The first condition is a case-sensitive "Equal to" on "com.Talk.chat".
        new AlarmsGenerator(app).setAlarmsSettingsforProcesses("com.Talk.chat");
        assertNotified("Chat apps are watched");
        reportedEvent("alarm-chat", "[\"cond-social\"]");
    }

    @Test
    public void andAlarmWithAnActiveConditionAndOneMatchShortReportsAtOnce() throws Exception {
        // Its process condition is a case-sensitive "Equal to" on "com.Video.tube".
        new AlarmsGenerator(app).setAlarmsSettingsforProcesses("com.Video.tube");
        // Its notification waits for the active-duration timer.
        assertEquals(0, notifications().size());
        reportedEvent("alarm-video", "[\"cond-video\"]");
    }

    @Test
    public void aHiddenPopupOrALoggedOutUserDoesNothing() throws Exception {
        new AlarmsGenerator(app).setAlarmsSettingsforProcesses("shop.app");
        appPreferences.setLogoutStatus(true);
        new AlarmsGenerator(app).setAlarmsSettingsforProcesses("com.game.play");
        assertEquals(0, notifications().size());
        // Logged in again, the same name is reported, and it is the only event since the login's.
        appPreferences.setLogoutStatus(false);
        new AlarmsGenerator(app).setAlarmsSettingsforProcesses("com.game.play");
        reportedEvent("alarm-games", "[\"cond-game\",\"cond-com\"]");
    }

    @Test
    public void activeSystemStateStartsTheTimerOnceAndAnyOtherStateStopsIt() {
        AlarmsGenerator alarmsGenerator = new AlarmsGenerator(app);
        alarmsGenerator.setAlarmsSettingsforSystem("active");
        alarmsGenerator.setAlarmsSettingsforSystem("Active");
        alarmsGenerator.setAlarmsSettingsforSystem("idle");
        alarmsGenerator.setAlarmsSettingsforSystem("active");
        appPreferences.setIsSystem("false");
        alarmsGenerator.setAlarmsSettingsforSystem("active");
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Active Duration")) {
            messages.add(log.msg);
        }
        assertEquals(Arrays.asList("***inside***", "***TimerAlready started***111111111", "***stopped***",
                "***inside***", "***stopped***"), messages);
    }
}
