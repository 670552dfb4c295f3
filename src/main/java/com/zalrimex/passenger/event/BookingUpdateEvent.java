/*
 * Carries one Booking. Application stores it and may navigate by it, and ignores a null one.
 */
package com.zalrimex.passenger.event;

import com.zalrimex.passenger.model.Booking;

public class BookingUpdateEvent {

    private final Booking booking;

    public BookingUpdateEvent(Booking booking) {
        this.booking = booking;
    }

    public Booking getBooking() {
        return booking;
    }
}
