/*
 * Checks the screen shown when a booking that is waiting for a cab is moved to expired. Book again
 * must start the booking screen with a rebook extra, and No need must lead to landing. The
 * reference is kept in a field so endBooking can end the booking afterwards.
 */
package com.zalrimex.passenger.screenactivity.bookingexpire;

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
public class BookingExpiredTest {

    private String booking;

    @After
    public void endBooking() throws Exception {
        Bookings.end(booking);
    }

    /** Job 30: a booking no driver took expires; Book again opens the booking screen to rebook it, No need goes back to landing. */
    @Test
    public void anExpiredBookingIsBookedAgainOrDismissed() throws Exception {
        booking = Bookings.reference(Bookings.waitForCab());
        Bookings.drive(booking, "expired", "{}");
        Activity expired = Accounts.next();
        assertTrue(Host.describe(expired), expired instanceof BookingExpiredActivity);

        Accounts.tap(expired, R.id.expiry_book_again_button);
        // The started intent is read from the application's queue instead of being followed. That
        // lets the test check its target and extra, then still tap No need on the same expired
        // screen.
        Intent rebook = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainBookingActivity.class.getName(), rebook.getComponent().getClassName());
        assertEquals("REBOOK", rebook.getStringExtra("zalrimex.booking.rebook"));
        Accounts.tap(expired, R.id.expiry_no_need_button);
        assertTrue(Host.next() instanceof LandingActivity);
    }
}
