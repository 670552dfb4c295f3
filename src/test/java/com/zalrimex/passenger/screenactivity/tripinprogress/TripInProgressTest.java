package com.zalrimex.passenger.screenactivity.tripinprogress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Bookings;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TripInProgressTest {

    private String booking;
    private JsonObject driver;

    @After
    public void endBooking() throws Exception {
        Bookings.end(booking);
    }

    /** Books a cab, lets a driver accept it and returns the trip screen the program moves to. */
    private Activity driverFound() throws Exception {
        booking = Bookings.reference(Bookings.waitForCab());
        driver = Bookings.drive(booking, "driverFound", "{}").getAsJsonObject("data").getAsJsonObject("driver");
        return Accounts.next();
    }

    /**
     * Job 22: the trip screen follows the driver from found (plate, name, sound) to arriving
     * (sound) to the trip under way (arrival time, destination).
     */
    @Test
    public void followsTheTripFromDriverFoundToUnderWay() throws Exception {
        Activity trip = driverFound();
        String shown = Host.describe(trip);
        assertTrue(shown, trip instanceof TripInProgressActivity && shown.contains("Driver found")
                && shown.contains(driver.get("vehiclePlate").getAsString()) && shown.contains(driver.get("driverName").getAsString()));
        assertEquals(Integer.valueOf(R.raw.driver_found), Bookings.sounds().get(Bookings.sounds().size() - 1));

        Bookings.drive(booking, "approachingPickup", "{}");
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
}
