package com.zalrimex.passenger.screenactivity.mainbooking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.findingcab.FindingCabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainBookingTest {

    @Rule
    public final TestRule sydney = BookingSteps.deviceInSydney();

    /**
     * Job 15: the pickup comes from the device's position at the map's centre, the destination
     * from a search; now, on the business account, whose policy wants a trip reason: the booking
     * is made and the program looks for a cab.
     */
    @Test
    public void aRideBookedNowGoesOnToFindingACab() throws Exception {
        MainBookingActivity booking = BookingSteps.open(BookingSteps.joinWithBusinessAccount());
        assertTrue(Host.describe(booking), Host.describe(booking).contains("Confirm\nPick-up location"));
        assertTrue(Host.describe(booking), Host.describe(booking).contains("483 George St"));

        BookingSteps.goTo(booking, "opera", "Sydney Opera House");
        BookingSteps.fareAndRoute(booking, "Cheapest Route");
        String shown = Host.describe(booking);
        assertTrue(shown, shown.contains("Book a cab\nNow") && shown.contains("$12.") && shown.contains("Acme Logistics"));

        BookingSteps.tap(booking, R.id.mainActionButton);
        Dialog reason = ShadowDialog.getLatestDialog();
        BookingSteps.answer(reason, AlertDialog.BUTTON_POSITIVE);
        assertTrue(Host.describe(reason.getWindow().getDecorView()).contains("requires you to provide a trip reason"));
        ((EditText) reason.findViewById(R.id.tripReasonInputField)).setText("Client meeting");
        BookingSteps.answer(reason, AlertDialog.BUTTON_POSITIVE);
        assertFalse(reason.isShowing());
        assertTrue(Accounts.next() instanceof FindingCabActivity);
    }
}
