/*
 * Holds a geographic position as latitude and longitude strings. An accuracy string also serves as
 * the tolerance for closeness checks, and there is a timestamp and a mock-location flag.
 * Constructors take strings, doubles, a map LatLng or an Android Location, turning numbers into
 * strings with String.valueOf, and the getters parse them back to doubles on each call.
 */
package com.zalrimex.passenger.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.joda.time.DateTime;

public class Coordinates {
    private final String latitude;
    private final String longitude;
    /**
     * Default tolerance when a constructor does not supply accuracy. isCloseTo parses it, so it
     * must hold a number that parses.
     */
    private String accuracy = "0.00001";
    private DateTime updated;
    private boolean mockLocation;

    public Coordinates(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Coordinates(String latitude, String longitude, String accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }


    public Coordinates(String latitude, String longitude, String accuracy, DateTime updated, boolean mockLocation) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.updated = updated;
        this.mockLocation = mockLocation;
    }

    public Coordinates(LatLng latLng) {
        this(String.valueOf(latLng.latitude), String.valueOf(latLng.longitude));
    }

    public Coordinates(double latitude, double longitude) {
        this(String.valueOf(latitude), String.valueOf(longitude));
    }

    public Coordinates(double latitude, double longitude, double accuracy) {
        this(String.valueOf(latitude), String.valueOf(longitude), String.valueOf(accuracy));
    }

    public Coordinates(double latitude, double longitude, double accuracy, DateTime updated, boolean mockLocation) {
        this(String.valueOf(latitude), String.valueOf(longitude), String.valueOf(accuracy), updated, mockLocation);
    }

    /**
     * The Location's float accuracy is widened to double before it becomes a string, and its fix
     * time in epoch milliseconds becomes the updated timestamp.
     */
    public static Coordinates from(Location location) {
        return new Coordinates(location.getLatitude(),
                location.getLongitude(),
                location.getAccuracy(),
                new DateTime(location.getTime()),
                location.isFromMockProvider());
    }

    /**
     * Parses the stored string on each call, so a latitude that is not a number throws
     * NumberFormatException here.
     */
    public double getLatitude() {
        return Double.valueOf(latitude);
    }

    public String getLatitudeAsString() {
        return latitude;
    }

    public double getLongitude() {
        return Double.valueOf(longitude);
    }

    public String getLongitudeAsString() {
        return longitude;
    }

    public LatLng toLatLng() {
        return new LatLng(getLatitude(), getLongitude());
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public DateTime getUpdated() {
        return updated;
    }

    public void setUpdated(DateTime updated) {
        this.updated = updated;
    }

    public boolean isMockLocation() {
        return mockLocation;
    }

    public void setMockLocation(boolean mockLocation) {
        this.mockLocation = mockLocation;
    }

    /**
     * Close only when both latitude and longitude differ by less than this instance's own
     * accuracy, so the result can depend on which side calls when the two accuracies differ.
     * Example: with accuracy 0.00001, latitudes 51.500000 and 51.500005 differ by 0.000005, which
     * passes. A null target returns false.
     */
    public boolean isCloseTo(Coordinates target) {
        if (target == null) {
            return false;
        }
        return isCloseTo(getLatitude(), target.getLatitude()) && isCloseTo(getLongitude(), target.getLongitude());
    }

    private boolean isCloseTo(double d0, double d1) {
        // Strict less-than, so a difference exactly equal to the tolerance does not count as
        // close.
        return Math.abs(d0 - d1) < Double.valueOf(accuracy);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Coordinates that = (Coordinates) o;
        // Compares the raw strings, so 51.5 and 51.50 are unequal even though they parse to the
        // same number.
        return mockLocation == that.mockLocation &&
                Objects.equal(latitude, that.latitude) &&
                Objects.equal(longitude, that.longitude) &&
                Objects.equal(accuracy, that.accuracy) &&
                Objects.equal(updated, that.updated);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(latitude, longitude, accuracy, updated, mockLocation);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("latitude", latitude)
                .append("longitude", longitude)
                .append("accuracy", accuracy)
                .append("updated", updated)
                .append("mockLocation", mockLocation)
                .toString();
    }
}
