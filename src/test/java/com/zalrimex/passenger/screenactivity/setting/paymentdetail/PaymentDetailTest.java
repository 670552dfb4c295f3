/*
 * Takes one card through the payment details screen. The card is added and shown as pending
 * verification, then verified and renamed in the update view. It is removed after one refused
 * prompt and one confirmed prompt. Card views open inside the screen's root layout and are found
 * there with Cards.find, while the list is checked through its child rows. back sends a key down
 * and up pair, used once with a card view open, when the screen must stay, and once at the end,
 * when it must finish.
 */
package com.zalrimex.passenger.screenactivity.setting.paymentdetail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.creditcard.AddCreditCardView;
import com.zalrimex.passenger.screenactivity.creditcard.Cards;
import com.zalrimex.passenger.screenactivity.creditcard.UpdateCreditCardView;
import com.zalrimex.passenger.screenactivity.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: settings, payment details: a card added there is verified, renamed and deleted; back waits for an open card view. */
@RunWith(RobolectricTestRunner.class)
public class PaymentDetailTest {

    /**
     * Short alias for Host.describe, used both as assertion messages and for content checks.
     */
    private static String shown(Activity screen) {
        return Host.describe(screen);
    }

    private static void back(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle();
    }

    @Test
    public void aSavedCardIsVerifiedRenamedAndDeleted() throws Exception {
        Activity landing = Accounts.join();
        Accounts.tap(landing, R.id.configure_button);
        Activity settings;
        // Accounts.next() is called until a SettingActivity comes up, passing over any screens
        // started before it.
        do {
            settings = Accounts.next();
        } while (!(settings instanceof SettingActivity));
        Accounts.tap(settings, R.id.paymentDetails_textView);
        Activity details = Host.next();
        ViewGroup root = details.findViewById(R.id.root_layout);
        ListView cards = details.findViewById(R.id.payment_detail_card_list);

        Accounts.tap(details, R.id.payment_detail_add_card);
        AddCreditCardView add = Cards.find(root, AddCreditCardView.class);
        // Back with the add-card view open leaves the screen running.
        back(details);
        assertFalse("back waits while a card view is open", details.isFinishing());
        Cards.addCard(add);
        // The navigation button detaches the add view; the wait then needs both the view gone and
        // exactly one card row.
        Cards.tap(add, R.id.top_action_bar_navigation);
        assertTrue(shown(details), Host.idleUntil(() -> add.getParent() == null && cards.getChildCount() == 1, 10_000));
        // The card shows masked, with only the first and last four digits, under the default
        // Personal nickname.
        assertTrue(shown(details), shown(details).contains("Personal\n4111 XXXX XXXX 1111"));
        assertTrue(cards.getChildAt(0).findViewById(R.id.payment_detail_card_pending_verification).isShown());

        // Clicking row 0 opens the update view for that card inside the same root layout.
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        Host.idle();
        UpdateCreditCardView update = Cards.find(root, UpdateCreditCardView.class);
        Cards.verify(update);
        // Save stays off until something differs from the stored card.
        assertFalse("nothing changed yet", Cards.canSave(update));
        Cards.type(update, R.id.nickname_field, "Work");
        Cards.tap(update, R.id.top_action_bar_primary_action);
        // After Save, the wait needs the nickname field disabled and the loading indicator hidden,
        // which marks the end of the save round trip.
        assertTrue(Host.idleUntil(() -> update.findViewById(R.id.nickname_field).isEnabled() == false
                && !update.findViewById(R.id.top_action_bar_loading).isShown(), 10_000));
        Cards.tap(update, R.id.top_action_bar_navigation);
        assertTrue(shown(details), Host.idleUntil(() -> shown(details).contains("Work\n4111 XXXX XXXX 1111"), 10_000));
        // Once the card is verified, the pending-verification marker on its row is hidden.
        assertFalse(cards.getChildAt(0).findViewById(R.id.payment_detail_card_pending_verification).isShown());

        View remove = cards.getChildAt(0).findViewById(R.id.payment_detail_card_remove);
        remove.performClick();
        // The first prompt is refused, so the card stays; the second is accepted, and the list
        // then empties.
        Cards.answer(false);
        remove.performClick();
        Cards.answer(true);
        assertTrue(shown(details), Host.idleUntil(() -> cards.getChildCount() == 0, 10_000));
        // With no card view open, Back finishes the screen.
        back(details);
        assertTrue(details.isFinishing());
    }
}
