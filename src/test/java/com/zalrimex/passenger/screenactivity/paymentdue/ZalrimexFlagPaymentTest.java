/*
 * Pays for a hailed trip from the payment-due screen, and checks what happens when the driver ends
 * the hail first. passengerWithACard sets up a passenger with a verified card and returns landing.
 * Each test then creates a hail with a fare and claims it to reach the payment screen. It ends the
 * hail in a finally block so the hail does not outlive the test. deviceLocation switches the GPS
 * and network providers through the location manager's shadow, which decides whether Confirm sends
 * a payment.
 */
package com.zalrimex.passenger.screenactivity.paymentdue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Bookings;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.bookingcomplete.BookingCompletedActivity;
import com.zalrimex.passenger.screenactivity.creditcard.AddCreditCardView;
import com.zalrimex.passenger.screenactivity.creditcard.Cards;
import com.zalrimex.passenger.screenactivity.ingogoflag.Hails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZalrimexFlagPaymentTest {

    /** A new passenger with a Visa card added and verified on the welcome screen; returns landing. */
    private static Activity passengerWithACard() throws Exception {
        Hails.allowLocation();
        AddCreditCardView form = Cards.openAddCard();
        Cards.addCard(form);
        Cards.verify(form);
        // The add-card form sits inside the welcome activity, so its context is that activity, and
        // the top action bar button there is tapped to leave welcome.
        Activity welcome = (Activity) form.getContext();
        Accounts.tap(welcome, R.id.top_action_bar_primary_action);
        // The screen under welcome is returned, and callers treat it as landing.
        return Host.back();
    }

    /**
     * Both providers are switched together, so that turning location off leaves no enabled
     * provider.
     */
    private static void deviceLocation(boolean on) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /**
     * Job 34: the fare shows against the card; Confirm waits for a pick; with the device's location
     * off the payment is not sent and Confirm comes back; then the card pays and the receipt follows.
     */
    @Test
    public void theHailedTripIsPaidWithTheChosenOption() throws Exception {
        Activity landing = passengerWithACard();
        JsonObject hail = Hails.hail("31.50");
        try {
            Activity payment = Hails.claim(landing, hail);
            // The fare passed as "31.50" must appear as "$31.50" beside the Confirm action and the
            // Personal option; the check repeats until it holds or the 10_000 limit ends.
            assertTrue(Host.idleUntil(() -> Host.describe(payment).contains("[Confirm]\nPersonal\n$31.50\n"), 10_000));
            // Confirm stays disabled until a payment option is picked; row 0 is the first option
            // in the list.
            assertFalse(payment.findViewById(R.id.top_action_bar_primary_action).isEnabled());
            Hails.tapRow(payment, R.id.payment_options, 0);

            // With both providers off, tapping Confirm re-enables it and the server status stays
            // PAYMENT_DUE, so no payment went out.
            deviceLocation(false);
            Accounts.tap(payment, R.id.top_action_bar_primary_action);
            assertTrue(Host.idleUntil(() -> payment.findViewById(R.id.top_action_bar_primary_action).isEnabled(), 10_000));
            assertEquals("PAYMENT_DUE", Hails.status(hail));

            // With the providers back on, the same tap goes through and the test waits for the
            // receipt activity to be started.
            deviceLocation(true);
            Accounts.tap(payment, R.id.top_action_bar_primary_action);
            Hails.idleHereUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            String receipt = Host.describe(Host.next());
            // The receipt number is "R" followed by the hail's bookingReference.
            assertTrue(receipt, receipt.startsWith("BookingCompletedActivity\nPayment approved\n$31.50\nReceipt number: R" + hail.get("bookingReference").getAsString()));
        } finally {
            Hails.end(hail);
        }
    }

    /** Job 34: the driver ends the hail (paid in the cab) before the passenger pays; the program moves on to the completed trip. */
    @Test
    public void aHailTheDriverEndsBeforePaymentMovesOn() throws Exception {
        Activity landing = passengerWithACard();
        // Services are started for this test only and are stopped in the finally block before the
        // hail is ended.
        Bookings.startServices();
        JsonObject hail = Hails.hail("29.00");
        try {
            Activity payment = Hails.claim(landing, hail);
            assertTrue(Host.idleUntil(() -> Host.describe(payment).contains("$29.00"), 10_000));
            // The hail is ended while the payment screen is still open, before any payment option
            // is chosen.
            Hails.end(hail);
            Hails.idleHereUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertTrue(Host.next() instanceof BookingCompletedActivity);
        } finally {
            Bookings.stopServices();
            // Ending the hail here covers a failure before the earlier end call; on success the
            // hail has already been ended once.
            Hails.end(hail);
        }
    }
}
