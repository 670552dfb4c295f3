package com.zalrimex.passenger.screenactivity.ingogoflag;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.paymentdue.ZalrimexFlagPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZalrimexFlagTest {

    private static Activity landing() throws Exception {
        Hails.allowLocation();
        Activity landing = Accounts.join();
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10_000);
        Accounts.tap(Host.next(), R.id.personal_profile_button);
        Host.next();
        return landing;
    }

    /** Job 33: the cab hailed nearby is listed; Confirm waits for a pick, then the trip opens for payment. */
    @Test
    public void theHailedTripNearbyIsClaimedForPayment() throws Exception {
        Activity landing = landing();
        JsonObject hail = Hails.hail("31.50");
        try {
            Accounts.tap(landing, R.id.corporate_link);
            Activity flag = Host.next();
            assertTrue(Hails.idleHereUntil(() -> Hails.row(flag, hail) >= 0));
            assertFalse(flag.findViewById(R.id.top_action_bar_primary_action).isEnabled());

            Hails.tapRow(flag, R.id.discoverable_bookings, Hails.row(flag, hail));
            Accounts.tap(flag, R.id.top_action_bar_primary_action);
            Activity payment = Accounts.next();
            assertTrue(Host.describe(payment), payment instanceof ZalrimexFlagPaymentActivity);
            assertTrue(flag.isFinishing());
        } finally {
            Hails.end(hail);
        }
    }
}
