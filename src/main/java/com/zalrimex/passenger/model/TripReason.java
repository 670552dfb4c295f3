/*
 * Wraps a single trip reason string, with equality and hashing that depend only on that string.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class TripReason {
    private String tripReason;

    public TripReason() {
    }

    public TripReason(String tripReason) {
        this.tripReason = tripReason;
    }

    public String getTripReason() {
        return tripReason;
    }

    public void setTripReason(String tripReason) {
        this.tripReason = tripReason;
    }

    @Override
    public int hashCode() {
        if (tripReason != null) {
            // Returns the string's own hash, or 0 for null, which keeps it consistent with equals.
            return tripReason.hashCode();
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            TripReason that = (TripReason) obj;
            // The double negation is a null-safe equality test: two nulls are equal, and null
            // never equals a non-null string.
            return !(tripReason != null ? !tripReason.equals(that.tripReason) : that.tripReason != null);
        }
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("tripReason", tripReason)
                .toString();
    }
}
