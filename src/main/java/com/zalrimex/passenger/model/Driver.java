/*
 * Describes the driver assigned to a trip: identity, contact number, vehicle plate, avatar and
 * last known position held as text. getGpsPosition turns the two position strings into Coordinates
 * on demand, and getCallIntent builds an Android intent that calls the driver's number with a
 * fixed prefix. Equality, hashing and toString all cover the same eight fields.
 */
package com.zalrimex.passenger.model;

import android.content.Intent;
import android.net.Uri;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Driver {

    private String driverReference;
    private String driverMobileNumber;
    private String driverName;
    private String vehiclePlate;
    private String driverAvatarUrl;
    private String currentLatitude;
    private String currentLongitude;
    private String driverProfileReference;

    /**
     * Package-private with no setters, so other packages can neither create a Driver with new nor
     * change one.
     */
    Driver() {
    }

    public String getDriverReference() {
        return driverReference;
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialler, which Android allows
     * only when the app holds the CALL_PHONE permission; the number comes from
     * getPrivateDriverMobileNumber, not the raw field.
     */
    public Intent getCallIntent() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + getPrivateDriverMobileNumber()));
        return intent;
    }

    /**
     * Prepends the fixed four-digit string to the stored number; e.g. a stored "5550000" becomes
     * "18315550000".
     */
    public String getPrivateDriverMobileNumber() {
        return "1831" + getDriverMobileNumber();
    }

    public String getDriverMobileNumber() {
        return driverMobileNumber;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public String getDriverAvatarUrl() {
        return driverAvatarUrl;
    }

    public String getCurrentLatitude() {
        return currentLatitude;
    }

    public String getCurrentLongitude() {
        return currentLongitude;
    }

    public String getDriverProfileReference() {
        return driverProfileReference;
    }

    /**
     * Returns null when either coordinate is missing or is not a number, so callers must
     * null-check; e.g. "51.5" and "-0.12" give Coordinates(51.5, -0.12), while "abc" as latitude
     * gives null.
     */
    public Coordinates getGpsPosition() {
        if (currentLatitude == null || currentLongitude == null) {
            return null;
        }
        try {
            return new Coordinates(Double.valueOf(currentLatitude), Double.valueOf(currentLongitude));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Compares all eight fields, the live coordinates included, so the same driver reported at two
     * positions counts as two different values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Driver driver = (Driver) o;

        return new EqualsBuilder()
                .append(driverReference, driver.driverReference)
                .append(driverMobileNumber, driver.driverMobileNumber)
                .append(driverName, driver.driverName)
                .append(vehiclePlate, driver.vehiclePlate)
                .append(driverAvatarUrl, driver.driverAvatarUrl)
                .append(currentLatitude, driver.currentLatitude)
                .append(currentLongitude, driver.currentLongitude)
                .append(driverProfileReference, driver.driverProfileReference)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(driverReference)
                .append(driverMobileNumber)
                .append(driverName)
                .append(vehiclePlate)
                .append(driverAvatarUrl)
                .append(currentLatitude)
                .append(currentLongitude)
                .append(driverProfileReference)
                .toHashCode();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("driverReference", driverReference)
                .append("driverMobileNumber", driverMobileNumber)
                .append("driverName", driverName)
                .append("vehiclePlate", vehiclePlate)
                .append("driverAvatarUrl", driverAvatarUrl)
                .append("currentLatitude", currentLatitude)
                .append("currentLongitude", currentLongitude)
                .append("driverProfileReference", driverProfileReference)
                .toString();
    }
}
