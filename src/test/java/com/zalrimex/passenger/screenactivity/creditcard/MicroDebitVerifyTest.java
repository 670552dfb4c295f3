package com.zalrimex.passenger.screenactivity.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.MicroDebitVerifyView;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: a card just added is verified by typing the small amount the server debited. */
@RunWith(RobolectricTestRunner.class)
public class MicroDebitVerifyTest {

    private static String button(View screen) {
        return ((TextView) Cards.find(screen, MicroDebitVerifyView.class).findViewById(R.id.verifyButton)).getText().toString();
    }

    @Test
    public void theAmountDebitedVerifiesTheCardAndAWrongOneIsRefused() throws Exception {
        AddCreditCardView form = Cards.openAddCard();
        Cards.addCard(form);
        assertEquals("Verify", button(form));
        Cards.type(form, R.id.verifyEditText, "0.");
        // The field's text reaches the button through the main thread's queue: wait for it.
        assertTrue(Host.idleUntil(() -> !form.findViewById(R.id.verifyButton).isEnabled(), 10_000));

        Cards.verify(form, "9.99");
        assertTrue(button(form), button(form).contains("1 attempt remaining"));
        // On a device whose language writes a decimal comma, the amount still goes with a point.
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Cards.verify(form);
        } finally {
            Locale.setDefault(device);
        }
        assertNull(Cards.find(form, MicroDebitVerifyView.class));
    }

    /** Two wrong amounts use up the attempts; Continue asks for a new debit, whose amount verifies the card. */
    @Test
    public void afterTwoWrongAmountsANewDebitCanBeRequested() throws Exception {
        AddCreditCardView form = Cards.openAddCard();
        Cards.addCard(form);
        Cards.verify(form, "9.99");
        Cards.verify(form, "9.99");
        assertTrue(Host.idleUntil(() -> Cards.find(form, MicroDebitVerificationLandingView.class) != null, 10_000));

        MicroDebitVerificationLandingView landing = Cards.find(form, MicroDebitVerificationLandingView.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Cards.tap(landing, R.id.continueButton);
        assertTrue(Host.idleUntil(() -> Cards.find(form, MicroDebitVerifyView.class) != null, 10_000));
        Cards.verify(form);
        assertNull(Cards.find(form, MicroDebitVerifyView.class));
    }

    /** Each new debit uses a retry; once none is left, the last wrong amount closes the verify view for good. */
    @Test
    public void withoutRetriesLeftTheVerifyViewCloses() throws Exception {
        AddCreditCardView form = Cards.openAddCard();
        Cards.addCard(form);
        for (String retries : new String[]{"Continue", "1 retry remaining"}) {
            Cards.verify(form, "9.99");
            Cards.verify(form, "9.99");
            assertTrue(Host.idleUntil(() -> Cards.find(form, MicroDebitVerificationLandingView.class) != null, 10_000));
            MicroDebitVerificationLandingView landing = Cards.find(form, MicroDebitVerificationLandingView.class);
            assertTrue(Host.describe((Activity) form.getContext()), ((TextView) landing.findViewById(R.id.continueButton)).getText().toString().contains(retries));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Cards.tap(landing, R.id.continueButton);
            assertTrue(Host.idleUntil(() -> Cards.find(form, MicroDebitVerifyView.class) != null, 10_000));
        }
        Cards.verify(form, "9.99");
        Cards.verify(form, "9.99");
        assertTrue(Host.idleUntil(() -> Cards.find(form, MicroDebitVerifyView.class) == null, 10_000));
        assertNull(Cards.find(form, MicroDebitVerificationLandingView.class));
    }
}
