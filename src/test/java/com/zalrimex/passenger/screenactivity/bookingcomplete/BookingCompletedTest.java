package com.zalrimex.passenger.screenactivity.bookingcomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.Rides;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.screenactivity.landing.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class BookingCompletedTest {

    /** Job 29: a trip the driver completes shows the total paid and the receipt number; Done starts again at landing. */
    @Test
    public void aCompletedTripShowsTheTotalPaidAndTheReceipt() throws Exception {
        Rides.landing();
        Booking booking = Rides.bookNow();
        Rides.next();
        Rides.collect(booking.getBookingReference());
        Rides.control("booking/" + booking.getBookingReference() + "/completed");
        Activity completed = Rides.next();
        String shown = Host.describe(completed);

        assertTrue(shown, completed instanceof BookingCompletedActivity);
        assertTrue(shown, shown.contains("Receipt number: R" + booking.getBookingReference()));
        String total = shown.replaceAll("(?s).*\\n\\$([0-9.]+)\\n.*", "$1");
        assertEquals(shown, 0, new BigDecimal(total).compareTo(booking.getPaymentOptions().get(0).getTotalDue()));
        Accounts.tap(completed, R.id.start_again_button);
        assertTrue(Host.next() instanceof LandingActivity);
    }

    /** Job 26: Save is offered for any non-empty reason (whitespace counts); the reason saved reaches the booking and the view closes. */
    @Test
    public void aTripIsTaggedWithAReason() throws Exception {
        Activity completed = Rides.completed();
        Accounts.tap(completed, R.id.tag_button);
        assertFalse(completed.findViewById(R.id.top_action_bar_primary_action).isEnabled());
        Accounts.type(completed, R.id.trip_reason, " ");
        assertTrue(completed.findViewById(R.id.top_action_bar_primary_action).isEnabled());
        Accounts.type(completed, R.id.trip_reason, "");
        assertFalse(completed.findViewById(R.id.top_action_bar_primary_action).isEnabled());

        Accounts.type(completed, R.id.trip_reason, "Client meeting");
        Accounts.tap(completed, R.id.top_action_bar_primary_action);
        String reference = completed.getIntent().getStringExtra("booking.reference");
        assertTrue(Host.idleUntil(() -> completed.findViewById(R.id.trip_reason) == null, 5_000));
        assertEquals("Client meeting", Rides.await(Rides.api().getBooking(reference)).getTripReason());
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
        String reference = completed.getIntent().getStringExtra("booking.reference");
        assertTrue(Host.idleUntil(() -> completed.findViewById(R.id.feedback) == null, 5_000));
        assertTrue(Rides.read("feedback"), Rides.read("feedback").contains(
                "{\"bookingReference\":\"" + reference + "\",\"driver\":\"9"));
        assertTrue(Rides.read("feedback"), Rides.read("feedback").contains("\"feedback\":\"Drove too fast\"}"));
    }
}
