/*
 * A snapshot of a passenger's state: bookings, control and update info, passenger reference, and
 * the average sector wait time as a period string. Helpers turn the wait time into minutes, sort
 * the bookings by requested pickup time, and pick the current booking. The current-booking lookup
 * also records that booking's reference as a Crashlytics key. Equality and hashing cover all five
 * fields.
 */
package com.zalrimex.passenger.model;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.Period;

/**
 * Represents a status update for a passenger.
 */
public class Status {
    /**
     * Expected in the ISO-8601 period format that Joda Period.parse reads, for example "PT12M".
     */
    private String averageWaitTimeInSector;
    private List<Booking> bookings = new ArrayList<Booking>();
    private Control control;
    private Update update;
    private String passengerReference;

    /**
     * Package-private, so only code in this package can create one with this constructor.
     */
    Status() {
    }

    public String getAverageWaitTimeInSector() {
        return averageWaitTimeInSector;
    }

    /**
     * "PT12M" gives 12 and "PT1H30M" gives 90. A period with years or months cannot be turned into
     * standard minutes, so it also ends in the fallback.
     */
    public int getAverageWaitTimeInSectorInMinutes() {
        try {
            Period averageWaitTimePeriod = Period.parse(averageWaitTimeInSector);
            return averageWaitTimePeriod.toStandardMinutes().getMinutes();
        } catch (Exception e) {
            // Falls back to 5 minutes when the wait time is missing or can't be parsed.
            return 5;
        }
    }

    public Update getUpdate() {
        return update;
    }

    public List<Booking> getBookings() {
        return Collections.unmodifiableList(bookings);
    }

    /**
     * Sorts a copy, so the stored order, which getCurrentBooking depends on, stays as it was. The
     * order is ascending by requested pickup time, and every booking needs a non-null pickup time.
     */
    public List<Booking> getSortedBookings() {
        List<Booking> bookingsSorted = new ArrayList<Booking>(bookings);
        Collections.sort(bookingsSorted, new Comparator<Booking>() {
            @Override
            public int compare(Booking booking, Booking otherBooking) {
                return booking.getRequestedPickupDateTime().compareTo(otherBooking.getRequestedPickupDateTime());
            }
        });
        return Collections.unmodifiableList(bookingsSorted);
    }

    /**
     * Scans in stored order, not sorted order, and returns the first booking that is active or is
     * a scheduled booking now past allocation. The key is set to "" when none matches, so no
     * earlier reference is left behind. Each booking needs a non-null status.
     */
    public Booking getCurrentBooking() {
        for (Booking booking : bookings) {
            if (booking.getStatus().isActiveBooking() || isFutureBookingNowCurrent(booking)) {
                Crashlytics.setString("booking_reference", booking.getBookingReference());
                return booking;
            }
        }
        Crashlytics.setString("booking_reference", "");
        return null;
    }

    /**
     * True for a BOOKING-type booking whose status order is later than ALLOCATED; equal to
     * ALLOCATED does not count.
     */
    private boolean isFutureBookingNowCurrent(Booking booking) {
        return booking.getBookingType() == BookingType.BOOKING
                && booking.getStatus().order() > BookingStatus.ALLOCATED.order();
    }

    public String getPassengerReference() {
        return passengerReference;
    }


    public Control getControl() {
        return control;
    }


    /**
     * Compares all five fields null-safely, so two snapshots are equal only when their bookings
     * lists are equal element by element in order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Status status = (Status) o;

        if (averageWaitTimeInSector != null ? !averageWaitTimeInSector.equals(status.averageWaitTimeInSector) : status.averageWaitTimeInSector != null)
            return false;
        if (bookings != null ? !bookings.equals(status.bookings) : status.bookings != null)
            return false;
        if (control != null ? !control.equals(status.control) : status.control != null)
            return false;
        if (update != null ? !update.equals(status.update) : status.update != null)
            return false;
        return !(passengerReference != null ? !passengerReference.equals(status.passengerReference) : status.passengerReference != null);

    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, chained with multiplier 31.
        int result = averageWaitTimeInSector != null ? averageWaitTimeInSector.hashCode() : 0;
        result = 31 * result + (bookings != null ? bookings.hashCode() : 0);
        result = 31 * result + (control != null ? control.hashCode() : 0);
        result = 31 * result + (update != null ? update.hashCode() : 0);
        result = 31 * result + (passengerReference != null ? passengerReference.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Status{" +
                "averageWaitTimeInSector='" + averageWaitTimeInSector + '\'' +
                ", bookings=" + bookings +
                ", control=" + control +
                ", update=" + update +
                ", passengerReference='" + passengerReference + '\'' +
                '}';
    }
}
