package com.zalrimex.passenger.screenactivity.passengercancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Bookings;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.landing.LandingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PassengerCancelTest {

    private String booking;

    @After
    public void endBooking() throws Exception {
        Bookings.end(booking);
    }

    /** From the trip screen: Cancel trip, Yes, then a reason; returns the fee warning shown, if any. */
    private AlertDialog chooseReason(Activity trip, int reason) throws Exception {
        Accounts.tap(trip, R.id.cancel_trip_button);
        Accounts.tap(trip, R.id.yes_button);
        ListView reasons = Accounts.next().findViewById(R.id.cancel_booking_choice_list);
        ShadowAlertDialog.reset();
        reasons.performItemClick(reasons.getChildAt(reason), reason, reason);
        Host.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Job 24: with a driver on the way a reason brings the fee warning: the driver-on-the-way text for a reason that needs confirming ("Don't cancel" goes
     * back, the trip goes on), the review text otherwise ("Cancel booking" cancels and lands).
     */
    @Test
    public void aDriverOnTheWayBringsTheFeeWarning() throws Exception {
        Activity trip = Bookings.driverFound();
        booking = Bookings.reference(trip);

        AlertDialog warning = chooseReason(trip, 0);
        assertTrue(message(warning), message(warning).startsWith("A $10")
                && message(warning).contains(" cancellation fee will apply as the driver is on their way."));
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(Host.back() == trip);
        assertEquals("EN_ROUTE_TO_PICKUP", Bookings.status(booking));

        warning = chooseReason(trip, 3);
        assertTrue(message(warning), message(warning).startsWith("This booking request will be reviewed. You'll be charged a $10"));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity landing = Accounts.next();
        assertTrue(String.valueOf(landing), landing instanceof LandingActivity);
        assertEquals("CANCELLED", Bookings.status(booking));
    }
}
