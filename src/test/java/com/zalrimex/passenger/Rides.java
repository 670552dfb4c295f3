package com.zalrimex.passenger;

import android.app.Activity;

/** Trips that reach their end, for the screens that follow a trip (on top of Bookings). */
public final class Rides {

    private Rides() {
    }

    /** The booking's driver arrives and collects the passenger, the trip screen showing. */
    public static void collect(String booking) throws Exception {
        Bookings.drive(booking, "arrived", "{}");
        Bookings.drive(booking, "enRouteToDestination", "{}");
    }

    /** A new passenger books a cab now, is collected and the driver completes the trip; returns the screen shown. */
    public static Activity completed() throws Exception {
        String booking = Bookings.reference(Bookings.driverFound());
        collect(booking);
        Bookings.drive(booking, "completed", "{}");
        return Accounts.next();
    }
}
