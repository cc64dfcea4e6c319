/*
 * Gives each test a running app server on a copy of the shipped records with today's date, points
 * the app at it, and stops the server after the test. Subclasses use waitFor to run the main
 * looper while the server answers. fillInLogin submits the login form, and logIn gives a logged-in
 * session before other screens are opened.
 */
package com.quavetec;

import android.app.Application;
import android.widget.EditText;

import com.quavetec.controller.LoginActivity;
import com.quavetec.utils.retrofit.ServiceGenerator;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import appserver.AppServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in app server on its shipped records, those of 2026-12-01 moved to today, and
 * points the app at it.
 */
public abstract class ServerTestBase {
    /**
     * The account the tests log in with; its records are in the shipped data.
     */
    protected static final String EMAIL = "jdoe@example.com";
    protected static final String PASSWORD = "secret1";
    protected final Application app = RuntimeEnvironment.getApplication();
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // East of UTC, at local 18:00 or 12:00, so that the reports screen's "today" (midnight to
        // now) holds the records of 00:00 to 07:00 and a local time sent as UTC would miss some.
        int hour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // The offset is chosen so that local time is 18:00 or 12:00. At 10:00 UTC the offset is
        // +8, giving 18:00. At 20:00 UTC it is +16, giving 12:00 the next day. The largest offset,
        // +18, comes at 00:00 or 18:00 UTC.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(hour < 18 ? 18 - hour : 36 - hour)));
        // The path is resolved against the working directory, so the tests must run from the
        // project root.
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        Path dataFile = Files.createTempFile("app-server", ".json");
        dataFile.toFile().deleteOnExit();
        // Records dated 2026-12-01 are rewritten to today's date in the zone just set, so they
        // fall within the screen's today.
        Files.write(dataFile, data.replace("2026-12-01", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .getBytes(StandardCharsets.UTF_8));
        server = new AppServer(0, dataFile);
        // Set on every test, so each test's new server replaces the previous URL.
        System.setProperty(ServiceGenerator.SERVER_URL_PROPERTY, server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the app's answers arrive, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Tries up to 500 rounds with a 20 ms sleep between them, about ten seconds, before
        // failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected LoginActivity fillInLogin(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in on the login screen and waits until the reply is stored and home is opened. */
    protected void logIn() throws Exception {
        waitFor(fillInLogin(EMAIL, PASSWORD)::isFinishing);
    }
}
