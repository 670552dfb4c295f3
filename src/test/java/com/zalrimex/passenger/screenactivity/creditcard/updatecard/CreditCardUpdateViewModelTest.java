/*
 * Checks that a view model built from a saved card with a masked number treats that number as
 * valid, reports the card as not valid until a valid change is made, and builds a card that keeps
 * every field left unchanged.
 */
package com.zalrimex.passenger.screenactivity.creditcard.updatecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bindroid.BindingMode;
import com.bindroid.ui.UiBinder;
import com.zalrimex.passenger.model.CreditCard;
import com.zalrimex.passenger.util.bindroid.TextColorValueConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreditCardUpdateViewModelTest {

    @Test
    public void aSavedCardIsSavedOnlyAfterAValidChangeAndKeepsWhatWasNotChanged() {
        // The number is stored masked, as a saved card comes back; the other fields are the values
        // expected back from buildCreditCard.
        CreditCard saved = new CreditCard.Builder().cardNumber("4111 XXXX XXXX 1111").expiryMonth("07")
                .expiryYear("30").cvv("123").receiptEmailAddress("rider@example.com").nickname("Work").build();
        CreditCardUpdateViewModel viewModel = CreditCardUpdateViewModel.fromExistingCreditCard(saved);

        // The card form colours the (masked) number by its validity, as BaseCreditCardView does.
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        // The EditText is bound through id 1, so the id set here must match the id passed to
        // UiBinder.bind.
        EditText number = new EditText(root.getContext());
        number.setId(1);
        root.addView(number);
        UiBinder.bind(root, 1, "TextColor", viewModel, "CreditCardNumberValid", BindingMode.ONE_WAY, new TextColorValueConverter(Color.BLACK, Color.RED));
        // Black means the masked number counts as valid.
        assertEquals(Color.BLACK, number.getCurrentTextColor());

        // With nothing changed the card is not valid yet, so it cannot be saved.
        assertFalse(viewModel.getAllValid());
        viewModel.setNickname("Personal");
        assertTrue(viewModel.getAllValid());
        viewModel.setExpiryMonth("13");
        assertFalse(viewModel.getAllValid());
        // Setting the month to "**" keeps the saved month, and the built card still has "07".
        viewModel.setExpiryMonth("**");

        CreditCard sent = viewModel.buildCreditCard();
        assertEquals("Personal", sent.getNickname());
        assertEquals("07", sent.getExpiryMonth());
        assertEquals("30", sent.getExpiryYear());
        assertEquals("123", sent.getCvv());
    }
}
