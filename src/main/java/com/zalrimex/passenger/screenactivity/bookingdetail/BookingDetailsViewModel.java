/*
 * Holds the booking for the detail screen in a TrackableField, so views bound to paths under
 * "Booking" are refreshed when it is set.
 */
package com.zalrimex.passenger.screenactivity.bookingdetail;

import com.bindroid.trackable.TrackableField;
import com.zalrimex.passenger.model.Booking;

public class BookingDetailsViewModel {
    private TrackableField<Booking> booking = new TrackableField<>();

    public Booking getBooking() {
        return this.booking.get();
    }

    public void setBooking(Booking booking) {
        this.booking.set(booking);
    }
}
