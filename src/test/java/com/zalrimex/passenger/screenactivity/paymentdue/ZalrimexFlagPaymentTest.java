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
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.ingogoflag.Hails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZalrimexFlagPaymentTest {

    /** A new passenger whose business email links the company account; returns landing. */
    private static Activity businessPassenger() throws Exception {
        Hails.allowLocation();
        Activity landing = Accounts.join();
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10_000);
        Activity profiles = Host.next();
        Accounts.tap(profiles, R.id.business_profile_button);
        Accounts.type(profiles, R.id.business_email_address_field, "pat@acme.example");
        Accounts.tap(profiles, R.id.top_action_bar_primary_action);
        Accounts.next();
        return landing;
    }

    private static void deviceLocation(boolean on) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /**
     * Job 34: the fare shows per payment option; Confirm waits for a pick; with the device's
     * location off the payment is not sent and Confirm comes back; then it pays and the receipt follows.
     */
    @Test
    public void theHailedTripIsPaidWithTheChosenOption() throws Exception {
        Activity landing = businessPassenger();
        JsonObject hail = Hails.hail("31.50");
        try {
            Activity payment = Hails.claim(landing, hail);
            assertTrue(Host.idleUntil(() -> Host.describe(payment).contains("Acme Logistics Pty Ltd\n$31.50"), 10_000));
            assertFalse(payment.findViewById(R.id.top_action_bar_primary_action).isEnabled());
            Hails.tapRow(payment, R.id.payment_options, 0);

            deviceLocation(false);
            Accounts.tap(payment, R.id.top_action_bar_primary_action);
            assertTrue(Host.idleUntil(() -> payment.findViewById(R.id.top_action_bar_primary_action).isEnabled(), 10_000));
            assertEquals("PAYMENT_DUE", Hails.status(hail));

            deviceLocation(true);
            Accounts.tap(payment, R.id.top_action_bar_primary_action);
            Hails.idleHereUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            String receipt = Host.describe(Host.next());
            assertTrue(receipt, receipt.startsWith("BookingCompletedActivity\nPayment approved\n$31.50\nReceipt number: R" + hail.get("bookingReference").getAsString()));
        } finally {
            Hails.end(hail);
        }
    }
}
