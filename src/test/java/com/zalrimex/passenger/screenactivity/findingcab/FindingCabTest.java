/*
 * Follows a cab booked for now through the finding screen. The first test lets the search time run
 * out, tries again, and then has the server report a driver, which opens the trip screen for the
 * same booking. The second cancels while waiting, picks the first reason, and expects landing and
 * a booking the server marks CANCELLED. Each test stores its booking reference for endBooking.
 */
package com.zalrimex.passenger.screenactivity.findingcab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Bookings;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.landing.LandingActivity;
import com.zalrimex.passenger.screenactivity.passengercancel.PassengerCancelBookingActivity;
import com.zalrimex.passenger.screenactivity.tripinprogress.TripInProgressActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindingCabTest {

    /**
     * Set as soon as a booking exists, so that endBooking can end it whichever assertion fails.
     */
    private String booking;

    @After
    public void endBooking() throws Exception {
        Bookings.end(booking);
    }

    /**
     * Job 21: a cab booked now shows the finding screen; when the search time is up "Try again"
     * shows and extends the search; when a driver accepts, the trip screen follows.
     */
    @Test
    public void waitsTriesAgainAndMovesOnWhenADriverIsFound() throws Exception {
        Activity finding = Bookings.waitForCab();
        booking = Bookings.reference(finding);
        assertTrue(Host.describe(finding), finding instanceof FindingCabActivity && Host.describe(finding).contains("Finding you a cab"));

        // Moves the main thread's clock on three minutes so the search times out without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(Host.idleUntil(() -> Host.describe(finding).contains("[Try again]"), 10_000));
        Accounts.tap(finding, R.id.try_again_button);
        // Try again starts the search over, and the finding text comes back.
        assertTrue(Host.idleUntil(() -> Host.describe(finding).contains("Finding you a cab"), 10_000));

        // Reports a driver found for this booking; the next screen must be the trip screen for the
        // same reference.
        Bookings.drive(booking, "driverFound", "{}");
        Activity trip = Accounts.next();
        assertTrue(String.valueOf(trip), trip instanceof TripInProgressActivity);
        assertEquals(booking, Bookings.reference(trip));
    }

    /** Jobs 21 and 24: Cancel while waiting asks for a reason and, with no driver yet, cancels at once and lands. */
    @Test
    public void cancellingWhileWaitingTakesAReasonAndLands() throws Exception {
        Activity finding = Bookings.waitForCab();
        booking = Bookings.reference(finding);
        Accounts.tap(finding, R.id.cancel_trip);
        Activity cancel = Accounts.next();
        assertTrue(String.valueOf(cancel), cancel instanceof PassengerCancelBookingActivity);
        assertTrue(Host.describe(cancel), Host.describe(cancel).contains("I changed my mind"));

        // The first row of the list is the first reason offered; with no driver yet the program
        // cancels at once and goes to landing.
        ListView reasons = cancel.findViewById(R.id.cancel_booking_choice_list);
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        Activity landing = Accounts.next();
        assertTrue(String.valueOf(landing), landing instanceof LandingActivity);
        // The server's status confirms that the cancellation really reached it.
        assertEquals("CANCELLED", Bookings.status(booking));
    }
}
