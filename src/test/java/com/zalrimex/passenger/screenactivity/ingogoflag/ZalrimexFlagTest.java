package com.zalrimex.passenger.screenactivity.ingogoflag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Bookings;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.BookingStatus;
import com.zalrimex.passenger.screenactivity.paymentdue.ZalrimexFlagPaymentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZalrimexFlagTest {

    /** A new personal passenger past the welcome screen ("Maybe later"); returns landing. */
    private static Activity landing() throws Exception {
        Hails.allowLocation();
        Activity landing = Accounts.join();
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10_000);
        Accounts.tap(Host.next(), R.id.personal_profile_button);
        Accounts.tap(Host.next(), R.id.top_action_bar_primary_action);
        Host.back();
        return landing;
    }

    /** Job 33: the cab hailed nearby is listed; Confirm waits for a pick, then the trip opens for payment, whose Up searches again. */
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

            Accounts.tap(payment, R.id.top_action_bar_navigation);
            assertTrue(payment.isFinishing());
            assertTrue(Host.next() instanceof ZalrimexFlagActivity);
        } finally {
            Hails.end(hail);
        }
    }

    /** Job 33: the driver ends a listed hail while the list is open; the update is taken in and the passenger's choice stays checked. */
    @Test
    public void aListedHailTheDriverEndsIsTakenIn() throws Exception {
        Activity landing = landing();
        Bookings.startServices();
        JsonObject hail = Hails.hail("27.00");
        try {
            Activity flag = Hails.pick(landing, hail);
            int row = Hails.row(flag, hail);
            assertTrue(row >= 0);

            Hails.end(hail);
            ListView list = flag.findViewById(R.id.discoverable_bookings);
            assertTrue(Hails.idleHereUntil(() -> ((Booking) list.getItemAtPosition(row)).getStatus() == BookingStatus.COMPLETED));
            assertEquals(row, list.getCheckedItemPosition());
        } finally {
            Bookings.stopServices();
            Hails.end(hail);
        }
    }

    /** Job 33: with no hailed trip nearby the search says so after a minute; Cancel goes back to landing. */
    @Test
    public void withNothingNearbyTheSearchEndsAndCancelLeaves() throws Exception {
        Activity landing = landing();
        Accounts.tap(landing, R.id.corporate_link);
        Activity flag = Host.next();
        Hails.idleAtUntil(-33.8150, 151.0011, () -> false); // Parramatta, where no test hails a cab
        assertEquals("ZalrimexFlagActivity\n[Cancel]\n[Confirm]\nLooking for your trip nearby…\n", Host.describe(flag));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("ZalrimexFlagActivity\n[Cancel]\n[Confirm]\nNo trips found nearby.\n", Host.describe(flag));

        Accounts.tap(flag, R.id.top_action_bar_secondary_action);
        assertTrue(flag.isFinishing());
        assertTrue(Host.back() == landing);
    }
}
