/*
 * Two-value enum that classifies a booking as HAIL or BOOKING.
 */
package com.zalrimex.passenger.model;

public enum BookingType {
    HAIL, BOOKING;
}
