package com.zalrimex.passenger.screenactivity.profiles;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileSelectionTest {

    /** Job 8: landing opens profile selection once; Link waits for a valid email, links it and goes on to welcome. */
    @Test
    public void aBusinessEmailIsLinkedOnlyWhenValidThenWelcomeFollows() throws Exception {
        Accounts.join();
        // The profile screen is taken only after an activity has been recorded as started, within
        // the 10_000 limit.
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10_000);
        Activity profiles = Host.next();
        assertTrue(Host.describe(profiles), profiles instanceof ProfileSelectionActivity);

        Accounts.tap(profiles, R.id.business_profile_button);
        Accounts.type(profiles, R.id.business_email_address_field, "pat@acme");
        assertFalse(profiles.findViewById(R.id.top_action_bar_primary_action).isEnabled());
        Accounts.type(profiles, R.id.business_email_address_field, "pat@acme.example");
        assertTrue(profiles.findViewById(R.id.top_action_bar_primary_action).isEnabled());

        // Link is the top action bar's primary action; after the tap the test waits for profiles
        // to begin finishing before it looks for welcome.
        Accounts.tap(profiles, R.id.top_action_bar_primary_action);
        Host.idleUntil(profiles::isFinishing, 10_000);
        assertTrue(Host.next() instanceof WelcomeActivity);
        // The wait above is not asserted, so this line is the one that fails if the screen never
        // finishes.
        assertTrue(profiles.isFinishing());
    }
}
