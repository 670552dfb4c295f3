/*
 * Mutable progress report for one booking: ETA, distance in kilometres, driver position and
 * booking status. Every field starts null and stays null until its setter is called, and toString
 * prints all five by name.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class TripProgressInfo {
    private Duration eta;
    /**
     * A boxed Float, so it is null until set and must be checked before unboxing.
     */
    private Float distanceInKm;
    private Coordinates driverPosition;
    private String bookingReference;
    /**
     * Uses the same status type whose order() Status compares when it picks the current booking.
     */
    private BookingStatus status;

    public Float getDistanceInKm() {
        return distanceInKm;
    }

    public void setDistanceInKm(Float distanceInKm) {
        this.distanceInKm = distanceInKm;
    }

    public Duration getEta() {
        return eta;
    }

    public void setEta(Duration eta) {
        this.eta = eta;
    }

    public String getBookingReference() {
        return bookingReference;
    }

    public void setBookingReference(String bookingReference) {
        this.bookingReference = bookingReference;
    }

    public BookingStatus getStatus() {
        return status;
    }

    public void setStatus(BookingStatus status) {
        this.status = status;
    }

    public Coordinates getDriverPosition() {
        return driverPosition;
    }

    public void setDriverPosition(Coordinates driverPosition) {
        this.driverPosition = driverPosition;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("eta", eta)
                .append("distanceInKm", distanceInKm)
                .append("driverPosition", driverPosition)
                .append("bookingReference", bookingReference)
                .append("status", status)
                .toString();
    }
}
