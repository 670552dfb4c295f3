/*
 * Identifies which party, passenger or driver, cancelled a booking.
 */
package com.zalrimex.passenger.model;

public enum  CancellationCancelledByType {
    PASSENGER, DRIVER;
}
