package com.zalrimex.passenger.screenactivity.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: a new passenger adds a payment card from the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class AddCreditCardTest {

    @Test
    public void aValidCardIsSavedAndItsDetailsLocked() throws Exception {
        AddCreditCardView form = Cards.openAddCard();
        assertFalse(Cards.canSave(form));
        Cards.type(form, R.id.number_field, Cards.VISA);
        assertEquals("4111 1111 1111 1111", ((EditText) form.findViewById(R.id.number_field)).getText().toString());

        assertNotNull(Host.describe((Activity) form.getContext()), Cards.addCard(form));
        assertFalse(form.findViewById(R.id.number_field).isEnabled());
        assertFalse(form.findViewById(R.id.nickname_field).isEnabled());
    }
}
