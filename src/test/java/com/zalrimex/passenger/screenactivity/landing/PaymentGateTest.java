/*
 * Checks in Robolectric that a passenger who joins with the personal profile and no card is sent
 * by landing's hail button to the card reminder, which Cancel finishes.
 */
package com.zalrimex.passenger.screenactivity.landing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.creditcardreminer.CreditCardReminderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentGateTest {

    /** Job 10: without a payment method the hail button opens the card reminder, which Cancel closes. */
    @Test
    public void bookingWithoutAPaymentMethodRemindsToAddACard() throws Exception {
        Activity landing = Accounts.join();
        // Waits up to 10 s for joining to start a screen before tapping on it.
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10_000);
        Accounts.tap(Host.next(), R.id.personal_profile_button);
        // Moves past the screen the profile choice starts, so the screen read after the hail tap
        // is the one that tap opens.
        Host.next();

        Accounts.tap(landing, R.id.hail_button);
        Activity reminder = Host.next();
        assertTrue(Host.describe(reminder), reminder instanceof CreditCardReminderActivity);
        Accounts.tap(reminder, R.id.cancel_reminder_button);
        assertTrue(reminder.isFinishing());
    }
}
