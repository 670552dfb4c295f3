/*
 * Follows a new personal passenger from landing to the card reminder that appears on hail. It adds
 * and verifies a card there, then closes the form and expects the reminder to finish with
 * RESULT_OK.
 */
package com.zalrimex.passenger.screenactivity.creditcardreminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.creditcard.AddCreditCardView;
import com.zalrimex.passenger.screenactivity.creditcard.Cards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreditCardReminderTest {

    /** Job 11 from the booking reminder: once the card is added and its form closed, the reminder closes with OK. */
    @Test
    public void aCardAddedFromTheReminderLetsTheBookingGoOn() throws Exception {
        // Joining leaves landing open and then starts profile selection, so the test waits for
        // that screen before choosing a personal profile.
        Activity landing = Accounts.join();
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10_000);
        Accounts.tap(Host.next(), R.id.personal_profile_button);
        // Takes the screen opened after the profile choice, so the next call to Host.next returns
        // the reminder.
        Host.next();
        Accounts.tap(landing, R.id.hail_button);
        Activity reminder = Host.next();

        Accounts.tap(reminder, R.id.add_a_credit_card);
        // The add-card form is shown inside the reminder's own layout, not as a new screen.
        AddCreditCardView form = Cards.find(reminder.findViewById(R.id.root_layout), AddCreditCardView.class);
        Cards.addCard(form);
        Cards.verify(form);
        // Closing the form with its navigation button is what makes the reminder finish.
        Cards.tap(form, R.id.top_action_bar_navigation);
        assertTrue(Host.describe(reminder), Host.idleUntil(reminder::isFinishing, 10_000));
        assertEquals(Activity.RESULT_OK, shadowOf(reminder).getResultCode());
    }
}
