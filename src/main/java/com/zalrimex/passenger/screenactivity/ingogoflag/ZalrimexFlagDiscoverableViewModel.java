package com.zalrimex.passenger.screenactivity.ingogoflag;

import com.bindroid.trackable.TrackableField;
import com.zalrimex.passenger.model.Booking;

import java.util.ArrayList;
import java.util.List;

/**
 * The flag bookings found near the passenger and the one they picked.
 */
public class ZalrimexFlagDiscoverableViewModel {

    private TrackableField<List<Booking>> bookings = new TrackableField<>();
    private TrackableField<Booking> selectedBooking = new TrackableField<>();

    public List<Booking> getBookings() {
        return bookings.get();
    }

    public void setBookings(List<Booking> bookings) {
        this.bookings.set(bookings);
    }

    /**
     * The selected booking, or null before one is picked.
     */
    public Booking getBooking() {
        return selectedBooking.get();
    }

    public void setSelectedBooking(Booking booking) {
        selectedBooking.set(booking);
    }

    /**
     * Puts the update in place of every listed booking with the same reference; a booking not in
     * the list is not added.
     */
    public void updateFlagBookingInTheList(Booking updatedBooking) {
        if (bookings.get() == null || updatedBooking == null) {
            return;
        }
        // A copy: the list given to setBookings may be read-only.
        List<Booking> list = new ArrayList<>(bookings.get());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getBookingReference().equals(updatedBooking.getBookingReference())) {
                list.set(i, updatedBooking);
            }
        }
        bookings.set(list);
    }
}
