/*
 * Carries one Booking to bus subscribers. The final field is set at construction, and nothing here
 * rejects null.
 */
package com.zalrimex.passenger.event;

import com.zalrimex.passenger.model.Booking;

public class FutureBookingUpdateEvent {

    private final Booking booking;

    public FutureBookingUpdateEvent(Booking booking) {
        this.booking = booking;
    }

    public Booking getBooking() {
        return booking;
    }
}
