/*
 * Builds and starts LauncherActivity, then advances the main looper by one second so that anything
 * the launcher posted for that time runs. It then takes the next activity the launcher started, if
 * there is one. It prints the server URL property, or a fixed phrase when the property is unset.
 * It also prints the short class name of that activity, or "no screen" when none was started.
 */
package com.quavetec;

import android.content.Intent;

import com.quavetec.controller.LauncherActivity;
import com.quavetec.utils.retrofit.ServiceGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the app's start in its host here, run by the README's start command. Launches
 * LauncherActivity under Robolectric, with the app pointed at the server that -Dapp.server.url
 * names, and says which screen the launch opened.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        System.out.println("App server: " + System.getProperty(ServiceGenerator.SERVER_URL_PROPERTY, "the API classes' URL"));
        System.out.println("The launch opened " + (opened == null ? "no screen" : opened.getComponent().getShortClassName()));
    }
}
