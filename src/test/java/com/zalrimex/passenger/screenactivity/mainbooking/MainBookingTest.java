package com.zalrimex.passenger.screenactivity.mainbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Bookings;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.book.AddNoteView;
import com.zalrimex.passenger.screenactivity.book.SelectPreferablePaymentOptionView;
import com.zalrimex.passenger.screenactivity.landing.LandingActivity;
import com.zalrimex.passenger.screenactivity.findingcab.FindingCabActivity;

import java.time.Duration;
import java.util.Collections;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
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
     * from a search; one change of vehicle type (Maxi cab) after the fare shows brings the new
     * fare's routes and Book back; now, on the business account, whose policy wants a trip reason:
     * the booking is made with that vehicle type and the program looks for a cab.
     */
    @Test
    public void aRideBookedNowGoesOnToFindingACab() throws Exception {
        MainBookingActivity booking = BookingSteps.open(BookingSteps.joinWithBusinessAccount());
        assertTrue(Host.describe(booking), Host.describe(booking).contains("Confirm\nPick-up location"));
        assertTrue(Host.describe(booking), Host.describe(booking).contains("483 George St"));

        BookingSteps.goTo(booking, "opera", "Sydney Opera House");
        BookingSteps.fareAndRoute(booking, "Cheapest Route");
        String shown = Host.describe(booking);
        // The stand-in's night rate (10pm to 6am in Sydney) is a fifth more than the day rate.
        assertTrue(shown, shown.contains("Book a cab\nNow") && (shown.contains("$12.") || shown.contains("$15.")) && shown.contains("Acme Logistics"));

        // One change of vehicle type after the fare shows: the new fare's routes and Book come back.
        BookingSteps.tap(booking, R.id.vehicleTypeOne);
        BookingSteps.route(booking, "Cheapest Route");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shown = Host.describe(booking);
        assertTrue(shown, shown.contains("Book a cab\nNow") && (shown.contains("$19.") || shown.contains("$22.")));

        BookingSteps.tap(booking, R.id.mainActionButton);
        Dialog reason = ShadowDialog.getLatestDialog();
        BookingSteps.answer(reason, AlertDialog.BUTTON_POSITIVE);
        assertTrue(Host.describe(reason.getWindow().getDecorView()).contains("requires you to provide a trip reason"));
        ((EditText) reason.findViewById(R.id.tripReasonInputField)).setText("Client meeting");
        BookingSteps.answer(reason, AlertDialog.BUTTON_POSITIVE);
        assertFalse(reason.isShowing());
        Activity finding = Accounts.next();
        assertTrue(finding instanceof FindingCabActivity);
        assertEquals(Collections.singletonList("AWAITING_ALLOCATION"), BookingSteps.statuses());
        assertEquals("MAXI", Bookings.booking(Bookings.reference(finding)).getVehicleType());
    }

    /**
     * Job 15, for later: a note for the driver (saved only once written), a time three hours
     * ahead, paid to the driver (no trip reason asked): the booking is made and the program goes
     * back to landing.
     */
    @Test
    public void aRideBookedForLaterGoesBackToLanding() throws Exception {
        MainBookingActivity booking = BookingSteps.open(BookingSteps.joinWithBusinessAccount());
        BookingSteps.tap(booking, R.id.addNoteButton);
        AddNoteView note = (AddNoteView) BookingSteps.find(booking.getWindow().getDecorView(), AddNoteView.class);
        assertFalse(note.findViewById(R.id.top_action_bar_primary_action).isEnabled());
        ((EditText) note.findViewById(R.id.note_to_driver)).setText("Gate 4, please");
        Host.idle();
        note.findViewById(R.id.top_action_bar_primary_action).performClick();
        Host.idle();

        BookingSteps.goTo(booking, "opera", "Sydney Opera House");
        DateTime later = BookingSteps.pickTimeIn(3);
        BookingSteps.fareAndRoute(booking, "Cheapest Route");
        // The payment button shows selected: a first tap unselects it, the next one opens the list.
        BookingSteps.tap(booking, R.id.selectedPaymentButton);
        BookingSteps.tap(booking, R.id.selectedPaymentButton);
        View payments = BookingSteps.find(booking.getWindow().getDecorView(), SelectPreferablePaymentOptionView.class);
        ViewGroup list = payments.findViewById(R.id.payment_method_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.describe(list.getChildAt(i)).contains("Pay the driver")) {
                list.getChildAt(i).performClick();
            }
        }
        Host.idle();
        assertTrue(Host.describe(booking), Host.describe(booking).contains("Book a cab\n" + DateTimeFormat.forPattern("h:mma").print(later)));
        BookingSteps.tap(booking, R.id.mainActionButton);
        Activity landing = Accounts.next();
        assertTrue(landing instanceof LandingActivity);
        assertEquals(Collections.singletonList("BOOKED"), BookingSteps.statuses());
    }

    /**
     * Job 15's travel policy on the business account: a fare over $80 warns (Cancel books
     * nothing); with a Maxi cab and silver service the fare is over $150 and the policy won't
     * allow the booking.
     */
    @Test
    public void theTravelPolicyWarnsThenRefuses() throws Exception {
        MainBookingActivity booking = BookingSteps.open(BookingSteps.joinWithBusinessAccount());
        BookingSteps.goTo(booking, "parramatta", "Parramatta Station");
        BookingSteps.fareAndRoute(booking, "Recommended Route");
        BookingSteps.tap(booking, R.id.mainActionButton);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(Host.describe(warning.getWindow().getDecorView()).contains("not covered by your business travel policy"));
        BookingSteps.answer(warning, AlertDialog.BUTTON_NEGATIVE);

        BookingSteps.tap(booking, R.id.vehicleTypeOne);
        BookingSteps.routes(booking);
        BookingSteps.tap(booking, R.id.vehicleOptionTwo);
        BookingSteps.route(booking, "Recommended Route");
        BookingSteps.tap(booking, R.id.mainActionButton);
        assertTrue(Host.describe(booking).contains("won't allow you to place this booking"));
        assertEquals(Collections.emptyList(), BookingSteps.statuses());
    }

    /** Job 15: after a drag of the map the pickup is the landmark at its centre (a pickup-only taxi rank). */
    @Test
    public void aDragOfTheMapPicksTheLandmarkAtItsCentre() throws Exception {
        MainBookingActivity booking = BookingSteps.open(BookingSteps.joinWithBusinessAccount());
        BookingSteps.dragSouthTo(booking, -33.8828);
        assertTrue(Host.describe(booking), Host.idleUntil(() -> Host.describe(booking).contains("Chalmers Street"), 10_000));
    }

    /**
     * Job 15's error path, for a passenger with a card: the server refuses the fare (the
     * destination is beside the pickup) and says why; no route or Book is offered and the details
     * panel stays open.
     */
    @Test
    public void aRefusedFareOffersNoRoute() throws Exception {
        MainBookingActivity booking = BookingSteps.open(BookingSteps.joinWithCard());
        BookingSteps.goTo(booking, "queen victoria", "Queen Victoria Building");
        BookingSteps.confirmTime();
        assertTrue(Host.describe(booking), Host.idleUntil(() -> Host.describe(booking).contains("too close together"), 10_000));
        assertFalse(booking.findViewById(R.id.routsPanel).isShown());
        assertFalse(booking.findViewById(R.id.mainActionButton).isShown());
        assertTrue(booking.findViewById(R.id.bookingPanelLayout).isShown());
    }
}
