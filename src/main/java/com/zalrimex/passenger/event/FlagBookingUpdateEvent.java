/*
 * Carries one Booking, set once at construction and read through getFlagBooking; nothing here
 * rejects null.
 */
package com.zalrimex.passenger.event;

import com.zalrimex.passenger.model.Booking;

public class FlagBookingUpdateEvent {

    private final Booking flagBooking;

    public FlagBookingUpdateEvent(Booking flagBooking) {
        this.flagBooking = flagBooking;
    }

    public Booking getFlagBooking() {
        return flagBooking;
    }
}
