package com.zalrimex.passenger;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalrimex.passenger.screenactivity.landing.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void joiningVerifiesTheNumberAndLandsLoggedIn() throws Exception {
        Activity screen = Accounts.join();
        assertTrue(Host.describe(screen), screen instanceof LandingActivity);
    }
}
