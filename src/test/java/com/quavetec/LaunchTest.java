/*
 * Checks how the launcher routes under Robolectric. After a one-second splash it finishes, and
 * opens login when no auth token is stored or home when one is. It also checks that the Play
 * Services error dialog shows while no service is started. Finally, running the registration
 * service must store a device token and mark it as sent.
 */
package com.quavetec;

import android.app.Dialog;
import android.content.Intent;

import com.quavetec.controller.HomeActivity;
import com.quavetec.controller.LauncherActivity;
import com.quavetec.controller.LoginActivity;
import com.quavetec.gcm.RegistrationIntentService;
import com.quavetec.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final AppPreferences appPreferences = new AppPreferences(RuntimeEnvironment.getApplication());

    /**
     * Shared by the routing tests. It fails if an activity opens before looper time passes,
     * advances one second, requires the launcher to be finishing, and returns the intent it
     * started.
     */
    private Intent launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertNull("nothing opens before the splash second", shadowOf(launcher).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void noAuthTokenOpensLoginAfterTheSplash() {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void storedAuthTokenOpensHome() {
        // Stored before the launcher is built, so the launcher finds it when it chooses which
        // screen to open.
        appPreferences.setAuthToken("token-1");
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void withoutPlayServicesItsErrorDialogShowsAndNoRegistrationStarts() {
        // Here the launcher shows Play Services' error dialog, and in that case it must start no
        // service, registration included.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertNull(shadowOf(launcher).getNextStartedService());
    }

    @Test
    public void registrationStoresATokenAndTheLauncherHearsItIsDone() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertFalse(appPreferences.getIsGCMTokenSentToServer());
        // handleIntent runs the service's work on the test thread, so the token is stored before
        // the next line. Idling then delivers what the service posted to the main looper.
        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
        shadowOf(getMainLooper()).idle();
        assertFalse(appPreferences.getGCMDeviceToken().isEmpty());
        assertTrue(appPreferences.getIsGCMTokenSentToServer());
        // LocalBroadcastManager is one for the process, so earlier tests' launchers may hear it too.
        assertTrue(ShadowLog.getLogsForTag("sentToken").stream().anyMatch(log -> log.msg.equals("sentTokentrue")));
    }
}
