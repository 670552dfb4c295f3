package com.zalrimex.passenger.screenactivity.bookingdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Bookings;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.passengercancel.PassengerCancelBookingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FutureBookingDetailTest {

    @After
    public void endServices() throws Exception {
        Bookings.stopServices();
    }

    /** A new passenger with a booking two hours ahead taps its bubble on landing; returns the detail screen. */
    private static Activity openUpcoming(String reference) throws Exception {
        Activity landing = Host.back();
        RecyclerView carousel = landing.findViewById(R.id.booking_carousel);
        assertTrue(Host.idleUntil(() -> carousel.isShown() && carousel.getChildCount() == 1, 10_000));
        carousel.getChildAt(0).performClick();
        Activity detail = Host.next();
        assertEquals(reference, detail.getIntent().getStringExtra("booking.reference"));
        return detail;
    }

    private static String book() throws Exception {
        Accounts.join();
        Bookings.startServices();
        String reference = Bookings.book(120);
        Accounts.tap(Accounts.next(), R.id.personal_profile_button);
        Accounts.tap(Host.next(), R.id.top_action_bar_primary_action);
        return reference;
    }

    /** Job 20: the upcoming booking's details show; once a driver accepts, the plate and the late-cancellation fee show. */
    @Test
    public void anUpcomingBookingShowsItsDetailsAndTheDriversAcceptance() throws Exception {
        String reference = book();
        Activity detail = openUpcoming(reference);
        String shown = Host.describe(detail);
        assertTrue(shown, shown.contains("1 Eddy Avenue\nHaymarket\nTo\n2 Bennelong Point\nSydney"));
        assertFalse(shown, detail.findViewById(R.id.accepted).isShown() || detail.findViewById(R.id.not_accepted).isShown());

        Bookings.drive(reference, "driverFound", "{}");
        TextView accepted = detail.findViewById(R.id.accepted_text);
        assertTrue(Host.describe(detail), Host.idleUntil(accepted::isShown, 10_000));
        assertTrue(accepted.getText().toString(), accepted.getText().toString().matches("Accepted by the driver of TX\\d+\\. Cancelling after .+ on .+ incurs a \\$10\\.0 fee\\."));
    }

    /**
     * Job 20: a detail screen the system brings back after the program was stopped has no stored
     * booking; the booking fetched from the server shows its cab type and the note.
     */
    @Test
    public void aFetchedBookingShowsItsCabTypeAndNote() throws Exception {
        Accounts.join();
        String reference = Bookings.book(120, "MAXI", "Gate 3");
        Activity detail = Robolectric.buildActivity(FutureBookingDetailActivity.class,
                new Intent().putExtra("booking.reference", reference)).setup().get();
        assertTrue(Host.describe(detail), Host.idleUntil(() -> Host.describe(detail).contains("1 Eddy Avenue"), 10_000));
        assertTrue(Host.describe(detail), Host.describe(detail).contains("Maxi\nNote"));
    }

    /** Job 20: Cancel booking lists the reasons; a booking no driver has accepted is cancelled at once, with no fee. */
    @Test
    public void anUnacceptedUpcomingBookingIsCancelledWithAReason() throws Exception {
        String reference = book();
        Accounts.tap(openUpcoming(reference), R.id.top_action_bar_primary_action);
        Activity cancel = Host.next();
        assertTrue(cancel instanceof PassengerCancelBookingActivity);
        ListView reasons = cancel.findViewById(R.id.cancel_booking_choice_list);
        assertTrue(Host.idleUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 4, 10_000));
        Host.idle();
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        assertTrue(Host.idleUntil(() -> {
            try {
                return "CANCELLED".equals(Bookings.status(reference));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10_000));
    }
}
