/*
 * Immutable value holder for one GPS position, from which equality, hashing and the readable
 * string are all derived; a null position is allowed and handled by each of them.
 */
package com.zalrimex.passenger.model;

import java.util.HashMap;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class UserLocation {
    private final Coordinates gpsPosition;

    public UserLocation(Coordinates gpsPosition) {
        this.gpsPosition = gpsPosition;
    }

    public Coordinates getGpsPosition() {
        return gpsPosition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserLocation that = (UserLocation) o;
        // Two locations are equal when both positions are null, or when the positions are equal by
        // their own equals.
        if (gpsPosition != null ? !gpsPosition.equals(that.gpsPosition) : that.gpsPosition != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return gpsPosition != null ? gpsPosition.hashCode() : 0;
    }

    @Override
    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        if (gpsPosition != null) {
            builder.append("gpsPosition", gpsPosition);
        } else {
            // A null position is rendered as an empty map, so the output reads gpsPosition={}
            // rather than gpsPosition=<null>.
            builder.append("gpsPosition", new HashMap<>());
        }

        return builder.toString();
    }
}
