package com.zalrimex.passenger.screenactivity.tripinprogress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Bookings;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.landing.LandingActivity;
import com.zalrimex.passenger.screenactivity.mainbooking.MainBookingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TripInProgressTest {

    private String booking;

    @After
    public void endBooking() throws Exception {
        Bookings.end(booking);
    }

    private Activity driverFound() throws Exception {
        Activity trip = Bookings.driverFound();
        booking = Bookings.reference(trip);
        return trip;
    }

    /**
     * Job 22: the trip screen follows the driver from found (plate, name, sound) to arriving
     * (sound) to the trip under way (arrival time, destination).
     */
    @Test
    public void followsTheTripFromDriverFoundToUnderWay() throws Exception {
        Activity trip = driverFound();
        String shown = Host.describe(trip);
        JsonObject driver = Bookings.drive(booking, "approachingPickup", "{}").getAsJsonObject("data").getAsJsonObject("driver");
        assertTrue(shown, trip instanceof TripInProgressActivity && shown.contains("Driver found")
                && shown.contains(driver.get("vehiclePlate").getAsString()) && shown.contains(driver.get("driverName").getAsString()));
        assertTrue(Bookings.sounds().contains(R.raw.driver_found));
        assertTrue(Host.idleUntil(() -> Bookings.sounds().contains(R.raw.driver_arriving), 10_000));

        Bookings.drive(booking, "arrived", "{}");
        Bookings.drive(booking, "enRouteToDestination", "{}");
        assertTrue(Host.idleUntil(() -> Host.describe(trip).contains("Est. Arrival"), 10_000));
        assertTrue(Host.describe(trip), Host.describe(trip).contains("Bennelong Point") && !Host.describe(trip).contains("[Cancel trip]"));
    }

    /** Job 23: the call button dials the trip's private number once the passenger allows calls. */
    @Test
    public void callingTheDriverDialsThePrivateNumber() throws Exception {
        Activity trip = driverFound();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Accounts.tap(trip, R.id.call_driver_button_icon);
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10_000);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getDataString(), call.getDataString().startsWith("tel:") && call.getDataString().endsWith("049157" + booking.substring(booking.length() - 4)));
    }

    /** Job 23: in the chat the passenger's message reaches the driver and the driver's reply shows. */
    @Test
    public void chatsWithTheDriverBothWays() throws Exception {
        Activity trip = driverFound();
        Accounts.tap(trip, R.id.message_driver_button_view);
        Accounts.type(trip, R.id.message_text, "I'm at the north entrance");
        Accounts.tap(trip, R.id.send);
        assertTrue(Host.describe(trip), Host.idleUntil(() -> Host.describe(trip).contains("I'm at the north entrance"), 10_000));

        Bookings.drive(booking, "chat", "{\"content\": \"On my way, 2 minutes\"}");
        assertTrue(Host.describe(trip), Host.idleUntil(() -> Host.describe(trip).contains("On my way, 2 minutes"), 10_000));
    }

    /** Takes the trip to under way, as the driver does, and returns the trip screen. */
    private Activity underWay() throws Exception {
        Activity trip = driverFound();
        Bookings.drive(booking, "arrived", "{}");
        Bookings.drive(booking, "enRouteToDestination", "{}");
        assertTrue(Host.idleUntil(() -> Host.describe(trip).contains("Est. Arrival"), 10_000));
        return trip;
    }

    /** Job 25: under way, the panel's "not in cab" cancels the booking and lands. */
    @Test
    public void notInTheCabCancelsAndLands() throws Exception {
        Activity trip = underWay();
        Accounts.tap(trip, R.id.oculus);
        Accounts.tap(trip, R.id.not_in_cab_button);
        Accounts.tap(trip, R.id.cancel_button);
        Activity landing = Accounts.next();
        assertTrue(String.valueOf(landing), landing instanceof LandingActivity);
        assertEquals("CANCELLED", Bookings.status(booking));
    }

    /** Jobs 22 and 25: Back once the trip can no longer be cancelled offers "not in cab"; Book again cancels and opens booking to rebook. */
    @Test
    public void backUnderWayOffersNotInCabAndBookAgain() throws Exception {
        Activity trip = underWay();
        trip.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle();
        Accounts.tap(trip, R.id.book_again_button);
        Activity rebook = Accounts.next();
        assertTrue(String.valueOf(rebook), rebook instanceof MainBookingActivity);
        assertEquals("REBOOK", rebook.getIntent().getStringExtra("zalrimex.booking.rebook"));
        assertEquals("CANCELLED", Bookings.status(booking));
    }
}
