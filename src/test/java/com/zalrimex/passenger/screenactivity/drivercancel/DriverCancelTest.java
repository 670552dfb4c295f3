/*
 * Sets up a booking that a driver has accepted, then has the driver cancel it. On the cancel
 * screen, Book again must start the booking screen with the rebook extra, and Cancel must return
 * to landing.
 */
package com.zalrimex.passenger.screenactivity.drivercancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.Bookings;
import com.zalrimex.passenger.screenactivity.landing.LandingActivity;
import com.zalrimex.passenger.screenactivity.mainbooking.MainBookingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DriverCancelTest {

    /**
     * Shared with endBooking, so the booking is ended after the test even when an assertion fails.
     */
    private String booking;

    @After
    public void endBooking() throws Exception {
        Bookings.end(booking);
    }

    /** Job 31: the driver cancels after accepting; Book again opens the booking screen to rebook, Cancel goes back to landing. */
    @Test
    public void aBookingTheDriverCancelsIsBookedAgainOrDismissed() throws Exception {
        booking = Bookings.reference(Bookings.driverFound());
        // Tells the server that the driver cancelled, and the program then moves to the cancel
        // screen.
        Bookings.drive(booking, "driverCancelled", "{}");
        Activity outcome = Accounts.next();
        assertTrue(Host.describe(outcome), outcome instanceof DriverCancelActivity);

        Accounts.tap(outcome, R.id.book_again_button);
        // Reads the intent that Book again started, because that screen is never run, so its class
        // and rebook extra can be checked.
        Intent rebook = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainBookingActivity.class.getName(), rebook.getComponent().getClassName());
        assertEquals("REBOOK", rebook.getStringExtra("zalrimex.booking.rebook"));
        // The same cancel screen is still open after the intent was read, so Cancel is tapped on
        // it.
        Accounts.tap(outcome, R.id.cancel_button);
        assertTrue(Host.next() instanceof LandingActivity);
    }
}
