/*
 * Checks that a first launch through Host lands on SplashActivity and that its described screen
 * contains both the Join and the Log in labels.
 */
package com.zalrimex.passenger;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalrimex.passenger.screenactivity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void aFirstStartLoggedOutShowsTheSplashScreenWithJoinAndLogIn() throws Exception {
        Activity screen = Host.launch();

        assertTrue(screen instanceof SplashActivity);
        String shown = Host.describe(screen);
        assertTrue(shown, shown.contains("[Join]"));
        assertTrue(shown, shown.contains("[Log in]"));
    }
}
