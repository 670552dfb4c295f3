/*
 * Books a ride now for a business passenger, lets it expire, and follows Book again to the booking
 * screen. One test checks the prefilled addresses and that placing the booking yields a new
 * reference. The other checks that the secondary action returns to landing. bookAgain passes the
 * expired reference back through a one-element array and returns the screen only once its routes
 * have appeared. Services started in the helper are stopped after each test.
 */
package com.zalrimex.passenger.screenactivity.bookingexpire;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Bookings;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.findingcab.FindingCabActivity;
import com.zalrimex.passenger.screenactivity.landing.LandingActivity;
import com.zalrimex.passenger.screenactivity.mainbooking.BookingSteps;
import com.zalrimex.passenger.screenactivity.mainbooking.MainBookingActivity;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RebookTest {

    @After
    public void endServices() throws Exception {
        Bookings.stopServices();
    }

    @Rule
    public final TestRule sydney = BookingSteps.deviceInSydney();

    /**
     * A business passenger's booking now, from Central Station to the Opera House, that no driver
     * accepts in time; returns the booking screen "Book again" opens, once its fare is in.
     */
    private static MainBookingActivity bookAgain(String[] reference) throws Exception {
        BookingSteps.joinWithBusinessAccount();
        Bookings.startServices();
        reference[0] = Bookings.book(0);
        // A booking with no driver yet opens the finding-cab screen before it can be expired.
        assertTrue(Accounts.next() instanceof FindingCabActivity);
        Bookings.drive(reference[0], "expired", "{}");
        Activity expired = Accounts.next();
        assertTrue(Host.describe(expired), expired instanceof BookingExpiredActivity);
        Accounts.tap(expired, R.id.expiry_book_again_button);
        MainBookingActivity booking = (MainBookingActivity) Accounts.next();
        ViewGroup routes = booking.findViewById(R.id.routesContainer);
        // The routes fill in after the screen opens, so this polls for up to 20 seconds until the
        // container is shown with at least one child.
        assertTrue(Host.describe(booking), Host.idleUntil(() -> routes.isShown() && routes.getChildCount() > 0, 20_000));
        return booking;
    }

    /** Job 19: "Book again" after an expired booking opens the booking screen prefilled and priced, and books it at once. */
    @Test
    public void anExpiredBookingIsBookedAgainPrefilled() throws Exception {
        String[] expired = new String[1];
        MainBookingActivity booking = bookAgain(expired);
        String shown = Host.describe(booking);
        assertTrue(shown, shown.contains("From\n1 Eddy Avenue\nHaymarket\nTo\n2 Bennelong Point\nSydney\nWhen\nNow"));

        ViewGroup routes = booking.findViewById(R.id.routesContainer);
        // The first route row is chosen before the main action, as booking needs a route picked.
        routes.getChildAt(0).performClick();
        BookingSteps.tap(booking, R.id.mainActionButton);
        Dialog reason = ShadowDialog.getLatestDialog();
        BookingSteps.answer(reason, AlertDialog.BUTTON_POSITIVE);
        ((EditText) reason.findViewById(R.id.tripReasonInputField)).setText("Client meeting");
        BookingSteps.answer(reason, AlertDialog.BUTTON_POSITIVE);
        Activity finding = Accounts.next();
        assertTrue(finding instanceof FindingCabActivity);
        String rebooked = finding.getIntent().getStringExtra("booking.reference");
        // The new reference must exist and differ from the expired one, which shows a fresh
        // booking was placed rather than the old one reused.
        assertTrue(rebooked != null && !rebooked.equals(expired[0]));
    }

    /** Job 19: Cancel on a booking made again goes back to landing. */
    @Test
    public void cancellingABookingMadeAgainGoesToLanding() throws Exception {
        MainBookingActivity booking = bookAgain(new String[1]);
        // In this flow the top bar's secondary action is Cancel.
        BookingSteps.tap(booking, R.id.top_action_bar_secondary_action);
        assertTrue(Accounts.next() instanceof LandingActivity);
    }
}
