/*
 * Drives the booking screen in Robolectric through linking an arriving flight to an airport
 * pickup. Each test joins with the business account, opens booking, and uses searchFlightFromT2 to
 * make T2 Domestic the pickup and open the flight search. One test links a flight landing at T2
 * and keeps the default buffer; the other covers a refused number and a flight landing at another
 * terminal.
 */
package com.zalrimex.passenger.screenactivity.mainbooking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FlightDetailTest {

    /**
     * Each test runs with the default time zone set to Sydney, restored afterwards.
     */
    @Rule
    public final TestRule sydney = BookingSteps.deviceInSydney();

    /** Booking from the searched T2 Domestic terminal, the flight button opens the flight search. */
    private static Activity searchFlightFromT2(MainBookingActivity booking) throws Exception {
        BookingSteps.tap(booking, R.id.fromButton);
        Activity entry = Host.next();
        BookingSteps.choose(entry, "airport", "T2 Domestic");
        Host.idleUntil(entry::isFinishing, 10_000);
        // Returns to booking with the search screen's result; the assertion below holds only once
        // that result is applied.
        Host.backWithResult();
        assertTrue(Host.describe(booking), Host.describe(booking).contains("Add connected flight here"));
        BookingSteps.tap(booking, R.id.flightButton);
        return Host.next();
    }

    /**
     * Submits the number as the keyboard's Done key does, then waits up to 10 s until the result
     * label shows exactly that number, so a label left from an earlier search cannot pass the
     * wait.
     */
    private static void search(Activity flight, String number) throws InterruptedException {
        EditText field = flight.findViewById(R.id.searchEditText);
        field.setText(number);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TextView found = flight.findViewById(R.id.flightNumberTextView);
        Host.idleUntil(() -> found.isShown() && found.getText().toString().equals(number), 10_000);
    }

    /**
     * Job 17: an airport pickup links the arriving flight the passenger searched for; the time
     * sheet then asks for a buffer after landing, 30 minutes unless changed.
     */
    @Test
    public void aConnectedFlightSetsThePickupAfterLanding() throws Exception {
        MainBookingActivity booking = BookingSteps.open(BookingSteps.joinWithBusinessAccount());
        Activity flight = searchFlightFromT2(booking);
        search(flight, "VA815");
        String shown = Host.describe(flight);
        assertTrue(shown, shown.contains("Melbourne Airport") && shown.contains("Sydney Airport\nT2\n"));
        Accounts.tap(flight, R.id.flightActionButton);
        assertTrue(flight.isFinishing());
        // Returns the chosen flight to booking, where the pickup then shows the flight number.
        Host.backWithResult();
        assertTrue(Host.describe(booking), Host.describe(booking).contains("VA815 at "));

        BookingSteps.goTo(booking, "opera", "Sydney Opera House");
        // The outcome of Host.idleUntil is asserted: the buffer sheet must appear within 10 s of
        // picking the destination.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && Host.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Add buffer time for your flight"), 10_000));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Confirms without touching the buffer, so the 30-minute default is what the booking
        // shows.
        sheet.findViewById(R.id.selectTimeConfirmButton).performClick();
        Host.idle();
        assertTrue(Host.describe(booking), Host.describe(booking).contains("(30 mins after landing)"));
    }

    /**
     * Job 17's checks: a number that cannot be a flight number is refused without a search; a
     * flight landing at another terminal offers to move the pickup there.
     */
    @Test
    public void aWrongNumberIsRefusedAndAnotherTerminalOffersToMoveThePickup() throws Exception {
        MainBookingActivity booking = BookingSteps.open(BookingSteps.joinWithBusinessAccount());
        Activity flight = searchFlightFromT2(booking);
        EditText field = flight.findViewById(R.id.searchEditText);
        // Two letters and no digits; a single idle follows rather than a wait, since the refusal
        // comes without a search.
        field.setText("VA");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.idle();
        assertTrue(Host.describe(flight), Host.describe(flight).contains("Cannot match any flight with given flight number."));

        search(flight, "QF401");
        Accounts.tap(flight, R.id.flightActionButton);
        // QF401 lands at T3 while the pickup is T2, so the action button opens this sheet instead
        // of finishing the screen.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(Host.describe(sheet.getWindow().getDecorView()).contains("Looks like the flight arrivies at Sydney Airport T3 Domestic"));
        ViewGroup options = sheet.findViewById(R.id.optionContainer);
        // The first option moves the pickup; the address checked below replaces the T2 one.
        options.getChildAt(0).performClick();
        Host.idle();
        assertFalse(sheet.isShowing());
        Host.backWithResult();
        String shown = Host.describe(booking);
        assertTrue(shown, shown.contains("2 Shiers Avenue\nMascot") && shown.contains("QF401 at "));
    }
}
