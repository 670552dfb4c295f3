/*
 * Walks the app from joining, through profile selection, to the welcome screen, then redeems a
 * promotion code there and waits for the credit line to show the amount.
 */
package com.zalrimex.passenger.screenactivity.welcome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /** Job 9: a personal passenger redeems a promotion code typed in lower case and sees the credit. */
    @Test
    public void aPromotionCodeRedeemedShowsTheCredit() throws Exception {
        Accounts.join();
        // Joining ends with an activity being started later, so the test waits up to 10 000 ms for
        // the shadow application to record one before taking it.
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10_000);
        Activity profiles = Host.next();
        Accounts.tap(profiles, R.id.personal_profile_button);
        Activity welcome = Host.next();
        // Host.describe's text is the failure message, so a wrong screen reports what it showed
        // instead of a bare assertion error.
        assertTrue(Host.describe(welcome), welcome instanceof WelcomeActivity);

        Accounts.tap(welcome, R.id.add_promo_code);
        Accounts.type(welcome, R.id.welcome_promo_code_edit_text, "welcome10");
        Accounts.tap(welcome, R.id.welcome_promo_code_submit_button);
        TextView credit = welcome.findViewById(R.id.zalrimex_credit_textview);
        // The boolean from idleUntil is what gets asserted, so a credit line that never comes to
        // contain "10" within the limit fails the test.
        assertTrue(Host.describe(welcome), Host.idleUntil(() -> credit.getText().toString().contains("10"), 10_000));
    }
}
