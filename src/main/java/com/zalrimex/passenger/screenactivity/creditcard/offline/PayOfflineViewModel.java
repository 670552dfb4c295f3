/*
 * Keeps the booking for the offline payment screen in a Bindroid TrackableField, so views bound to
 * getBooking can follow setBooking.
 */
package com.zalrimex.passenger.screenactivity.creditcard.offline;

import com.bindroid.trackable.TrackableField;
import com.zalrimex.passenger.model.Booking;

public class PayOfflineViewModel {
    private TrackableField<Booking> booking = new TrackableField<>();

    public Booking getBooking() {
        return booking.get();
    }

    public void setBooking(Booking booking) {
        this.booking.set(booking);
    }
}
