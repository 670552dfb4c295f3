/*
 * Holds the landing screen's state in bindroid trackable values, so views bound to them refresh
 * when they change. It holds the booking list and two boolean flags that both start false.
 * setBookings replaces the whole list. updateFutureBookingList replaces only the entries whose
 * reference matches.
 */
package com.zalrimex.passenger.screenactivity.landing;

import com.bindroid.trackable.TrackableBoolean;
import com.bindroid.trackable.TrackableCollection;
import com.zalrimex.passenger.model.Booking;

import java.util.Collection;
import java.util.List;

import timber.log.Timber;

public class LandingViewModel {

    private TrackableCollection<Booking> bookings;
    private TrackableBoolean playIntro;
    private TrackableBoolean shouldShowBookNotification;

    public LandingViewModel(){
        bookings = new TrackableCollection<>();
        playIntro = new TrackableBoolean(false);
        shouldShowBookNotification = new TrackableBoolean(false);
    }

    public boolean getShouldShowBookNotification(){
        return shouldShowBookNotification.get();
    }

    public void setShouldShowBookNotification(boolean shouldShowBookNotification){
        this.shouldShowBookNotification.set(shouldShowBookNotification);
    }

    public boolean getPlayIntro(){
        return playIntro.get();
    }

    public void setPlayIntro(boolean play){
        playIntro.set(play);
    }

    /**
     * Returns the tracked collection itself, not a copy, so any change a caller makes is seen by
     * bound views.
     */
    public List<Booking> getBookings(){
        return bookings;
    }

    /**
     * Clears and then refills the list in place, so bindings that hold this collection stay
     * attached.
     */
    public void setBookings(Collection<Booking> bookings){
        this.bookings.clear();
        this.bookings.addAll(bookings);
    }

    /**
     * Replaces every entry with an equal booking reference and keeps its position. Example: [A, B]
     * updated with B2, which has B's reference, becomes [A, B2]; an unmatched reference leaves the
     * list unchanged.
     */
    public void updateFutureBookingList(Booking updatedBooking) {

        for(int i = 0; i < bookings.size(); i++){
            if(bookings.get(i).getBookingReference()
                    .equals(updatedBooking.getBookingReference())){
                bookings.set(i, updatedBooking);
                Timber.d("future booking updated in the list.");
            }
        }
    }
}
