/*
 * Drives a business passenger's trip through the booking screens under Robolectric, then checks
 * the completed-trip screen: the receipt number and fare paid, the Done path back to landing,
 * tagging a trip reason and reporting the driver. The trip is moved to driver-found and then
 * completed through Bookings.drive. Each test stores the reference it books in the booking field
 * so endBooking can end it afterwards. The rule from BookingSteps.deviceInSydney wraps every test,
 * and amount reads fares back as the first dollar figure in a screen description.
 */
package com.zalrimex.passenger.screenactivity.bookingcomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Bookings;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.Rides;
import com.zalrimex.passenger.screenactivity.landing.LandingActivity;
import com.zalrimex.passenger.screenactivity.mainbooking.BookingSteps;
import com.zalrimex.passenger.screenactivity.mainbooking.MainBookingActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class BookingCompletedTest {

    /**
     * JUnit builds a new instance for each test, so this starts null and is set only once a test
     * has a booking reference.
     */
    private String booking;

    @After
    public void endBooking() throws Exception {
        Bookings.end(booking);
    }

    @Rule
    public final TestRule sydney = BookingSteps.deviceInSydney();

    /**
     * Job 29: a trip booked on the screens, which the driver then completes, shows the fare paid
     * and the receipt number; Done starts again at landing.
     */
    @Test
    public void aCompletedTripShowsTheTotalPaidAndTheReceipt() throws Exception {
        // Services are stopped while the account joins and the booking screen opens, and they are
        // started again before the destination is chosen.
        Bookings.stopServices();
        MainBookingActivity screen = BookingSteps.open(BookingSteps.joinWithBusinessAccount());
        Bookings.startServices();
        BookingSteps.goTo(screen, "opera", "Sydney Opera House");
        BookingSteps.fareAndRoute(screen, "Cheapest Route");
        // The quoted fare is taken before booking so it can be compared with the total on the
        // completed screen; for example, "$23.50" gives 23.50.
        BigDecimal fare = amount(Host.describe(screen));
        BookingSteps.tap(screen, R.id.mainActionButton);
        // The reason dialog needs two positive answers. The first comes before the trip reason
        // field is filled, and the second comes after it.
        Dialog reason = ShadowDialog.getLatestDialog();
        BookingSteps.answer(reason, AlertDialog.BUTTON_POSITIVE);
        ((EditText) reason.findViewById(R.id.tripReasonInputField)).setText("Client meeting");
        BookingSteps.answer(reason, AlertDialog.BUTTON_POSITIVE);
        // The reference comes from the screen that booking opens. It is stored in the field for
        // cleanup as well as used here.
        String reference = booking = Bookings.reference(Accounts.next());
        Bookings.drive(reference, "driverFound", "{}");
        // The screen that follows driver-found is taken off the queue unchecked, so the next
        // Accounts.next returns the completed screen.
        Accounts.next();
        Rides.collect(reference);
        Bookings.drive(reference, "completed", "{}");
        Activity completed = Accounts.next();
        String shown = Host.describe(completed);

        assertTrue(shown, completed instanceof BookingCompletedActivity);
        assertTrue(shown, shown.contains("Receipt number: R" + reference));
        // Uses compareTo rather than equals, because BigDecimal.equals also compares scale: 23.5
        // and 23.50 are equal here but not by equals.
        assertEquals(shown, 0, amount(shown).compareTo(fare));
        Accounts.tap(completed, R.id.start_again_button);
        assertTrue(Host.next() instanceof LandingActivity);
    }

    /** The first dollar amount shown. */
    private static BigDecimal amount(String shown) {
        // Group 1 holds the digits after a dollar sign, with an optional decimal part. In "Paid
        // $23.50" it is "23.50". A description with no dollar figure fails the test.
        Matcher dollars = Pattern.compile("\\$([0-9]+(\\.[0-9]+)?)").matcher(shown);
        assertTrue(shown, dollars.find());
        return new BigDecimal(dollars.group(1));
    }

    /** Job 26: Save is offered for any non-empty reason (whitespace counts); the reason saved reaches the booking and the view closes. */
    @Test
    public void aTripIsTaggedWithAReason() throws Exception {
        Activity completed = Rides.completed();
        Accounts.tap(completed, R.id.tag_button);
        assertFalse(completed.findViewById(R.id.top_action_bar_primary_action).isEnabled());
        // A single space enables Save and clearing the field disables it again, so Save is judged
        // on emptiness alone, not on trimmed text.
        Accounts.type(completed, R.id.trip_reason, " ");
        assertTrue(completed.findViewById(R.id.top_action_bar_primary_action).isEnabled());
        Accounts.type(completed, R.id.trip_reason, "");
        assertFalse(completed.findViewById(R.id.top_action_bar_primary_action).isEnabled());

        Accounts.type(completed, R.id.trip_reason, "Client meeting");
        Accounts.tap(completed, R.id.top_action_bar_primary_action);
        String reference = booking = Bookings.reference(completed);
        // Waits up to 5000 ms for the reason field to leave the hierarchy, which shows the tagging
        // view has closed.
        assertTrue(Host.idleUntil(() -> completed.findViewById(R.id.trip_reason) == null, 5_000));
        assertEquals("Client meeting", Bookings.booking(reference).getTripReason());
    }

    /** Job 27: Save is offered once feedback is typed; the text reaches the server about this trip's driver. */
    @Test
    public void aDriverIsReported() throws Exception {
        Activity completed = Rides.completed();
        Accounts.tap(completed, R.id.report_driver_button);
        assertFalse(completed.findViewById(R.id.top_action_bar_primary_action).isEnabled());
        Accounts.type(completed, R.id.feedback, "Drove too fast");
        assertTrue(completed.findViewById(R.id.top_action_bar_primary_action).isEnabled());

        Accounts.tap(completed, R.id.top_action_bar_primary_action);
        String reference = booking = Bookings.reference(completed);
        assertTrue(Host.idleUntil(() -> completed.findViewById(R.id.feedback) == null, 5_000));
        // The match stops after the driver value's first character, so only the start of that
        // value is checked.
        assertTrue(Bookings.read("feedback"), Bookings.read("feedback").contains(
                "{\"bookingReference\":\"" + reference + "\",\"driver\":\"9"));
        assertTrue(Bookings.read("feedback"), Bookings.read("feedback").contains("\"feedback\":\"Drove too fast\"}"));
    }
}
