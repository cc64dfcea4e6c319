/*
 * Drives the login, forgot-password and home screens against the server that ServerTestBase
 * starts. Each test fills in and clicks the real views, then runs the main looper until the reply
 * shows up. The reply can land as a stored preference, a toast, a notification or an opened
 * screen. The good-login test also reads back what the server received: one unauthorized-alarm
 * event and one device token for the account.
 */
package com.quavetec;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavetec.bean.login.LoginResponse;
import com.quavetec.controller.ForgotPasswordActivity;
import com.quavetec.controller.HomeActivity;
import com.quavetec.controller.LoginActivity;
import com.quavetec.controller.ProcessActivity;
import com.quavetec.gcm.RegistrationIntentService;
import com.quavetec.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {
    private final AppPreferences appPreferences = new AppPreferences(app);

    @Test
    public void goodLoginStoresTheReplySendsTheDeviceTokenRaisesUserAlarmsAndOpensHome() throws Exception {
        // Created first, since creating idles the main looper, where the login reply may wait.
        IntentServiceController<RegistrationIntentService> registration =
                Robolectric.buildIntentService(RegistrationIntentService.class).create();
        // Clicking login both starts the registration service and sends the login request.
        // Robolectric only records the service as started, so its work runs when handleIntent is
        // called below.
        final LoginActivity login = fillInLogin(EMAIL, PASSWORD);
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());
        registration.handleIntent();
        // The login screen finishes only once the reply has been handled, so this waits for the
        // reply.
        waitFor(login::isFinishing);

        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // These are the values the server's records hold for this account, stored from the login
        // reply.
        assertFalse(appPreferences.getAuthToken().isEmpty());
        assertEquals("jdoe", appPreferences.getUsername());
        assertEquals("true", appPreferences.getIsSystem());
        assertTrue(appPreferences.getEnabled());
        assertFalse(appPreferences.getLogoutStatus());
        assertTrue(appPreferences.getAlarmsList().contains("alarm-games"));
        // The "User" condition "jdoe_admin" starts with the username.
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Admin account in use", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The server receives the event and the token in separate requests that arrive later, so
        // both are polled for rather than checked once.
        waitFor(() -> server.getUnauthorizedEvents(EMAIL).size() == 1 && server.getDeviceTokens(EMAIL).size() == 1);
        JsonObject event = server.getUnauthorizedEvents(EMAIL).get(0);
        assertEquals("alarm-admin", event.get("alarmId").getAsString());
        // conditions arrives as a JSON array and is compared as its text form.
        assertEquals("[\"cond-admin\"]", event.get("conditions").toString());
        assertEquals(appPreferences.getGCMDeviceToken(), server.getDeviceTokens(EMAIL).get(0));
    }

    @Test
    public void eachFieldErrorStopsBeforeAnyCall() {
        // Each row holds the email, the password, the field expected to carry the error, and that
        // error's text.
        String[][] cases = {
                {"", PASSWORD, "email", app.getString(R.string.enter_email)},
                {"jdoe", PASSWORD, "email", app.getString(R.string.email_not_valid)},
                {EMAIL, "", "password", app.getString(R.string.enter_password)},
                {EMAIL, "abcde", "password", app.getString(R.string.password_not_valid)},
        };
        for (String[] c : cases) {
            LoginActivity login = fillInLogin(c[0], c[1]);
            EditText field = login.findViewById(c[2].equals("email") ? R.id.email : R.id.password);
            assertEquals(c[3], String.valueOf(field.getError()));
            // No started service and no dialog mean that the app stopped at validation, before
            // registering or calling the server.
            assertNull(shadowOf(login).getNextStartedService());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void wrongPasswordOrAReplyWithAnErrorOpensNoHome() throws Exception {
        // The server rejects secret9, so the unauthorized toast must follow and no screen may
        // open.
        LoginActivity login = fillInLogin(EMAIL, "secret9");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.unauthorized), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Calls the reply handler directly with a successful HTTP response whose body has error
        // set to "true". It must open nothing and leave the logout flag set.
        login.saveLoginResponse(Response.success(new Gson().fromJson("{error:'true'}", LoginResponse.class)));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(appPreferences.getLogoutStatus());
    }

    @Test
    public void noConnectionShowsTheToast() {
        // With no active network the app shows the unexpected-error toast straight away, so no
        // waitFor is needed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity login = fillInLogin(EMAIL, PASSWORD);
        assertEquals(app.getString(R.string.unexpected_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedService());
    }

    @Test
    public void forgotPasswordSendsTheEmailAndShowsTheAnswer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forgot_password).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // A known email gets the reset message built from the address, and an unknown one gets the
        // general error.
        String[][] cases = {
                {EMAIL, "A link to reset your password was sent to " + EMAIL},
                {"nobody@example.com", app.getString(R.string.unexpected_error)},
        };
        for (String[] c : cases) {
            // Cleared each round; otherwise the first round's toast would already satisfy the wait
            // in the second round.
            ShadowToast.reset();
            ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
            ((EditText) forgot.findViewById(R.id.email)).setText(c[0]);
            forgot.findViewById(R.id.btn_send).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void homeStoresTheServersRunningStatusAndOpensTheReports() throws Exception {
        logIn();
        // Set to false first, so waiting for true shows that home fetched the running status and
        // stored it.
        appPreferences.setEnabled(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(appPreferences::getEnabled);
        home.findViewById(R.id.btn_reports).performClick();
        assertEquals(ProcessActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
