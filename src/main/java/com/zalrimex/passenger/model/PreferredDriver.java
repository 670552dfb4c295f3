/*
 * Mutable record linking a passenger to a preferred driver, with driver, profile and booking
 * references and the time the preference takes effect. Most setters return this, so a caller can
 * build one in a single chained expression. equals, hashCode and toString each cover all seven
 * fields through the commons-lang builders.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.joda.time.DateTime;

public class PreferredDriver {

    private String driverReference;
    private String driverName;
    private String preferredDriverReference;
    private String passengerReference;
    private DateTime effectiveFrom;
    private String driverProfileReference;
    private String bookingReference;

    /**
     * Leaves every field null until it is set.
     */
    public PreferredDriver() {
    }

    public String getDriverReference() {
        return driverReference;
    }

    /**
     * Returns this to allow chains such as new
     * PreferredDriver().setDriverReference(a).setDriverName(b).
     */
    public PreferredDriver setDriverReference(String driverReference) {
        this.driverReference = driverReference;
        return this;
    }

    public String getDriverName() {
        return driverName;
    }

    public PreferredDriver setDriverName(String driverName) {
        this.driverName = driverName;
        return this;
    }

    public String getPreferredDriverReference() {
        return preferredDriverReference;
    }

    public PreferredDriver setPreferredDriverReference(String preferredDriverReference) {
        this.preferredDriverReference = preferredDriverReference;
        return this;
    }

    public String getPassengerReference() {
        return passengerReference;
    }

    public PreferredDriver setPassengerReference(String passengerReference) {
        this.passengerReference = passengerReference;
        return this;
    }

    /**
     * Null when never set; equals treats two nulls as equal.
     */
    public DateTime getEffectiveFrom() {
        return effectiveFrom;
    }

    public PreferredDriver setEffectiveFrom(DateTime effectiveFrom) {
        this.effectiveFrom = effectiveFrom;
        return this;
    }

    public String getDriverProfileReference() {
        return driverProfileReference;
    }

    public PreferredDriver setDriverProfileReference(String driverProfileReference) {
        this.driverProfileReference = driverProfileReference;
        return this;
    }

    public String getBookingReference() {
        return bookingReference;
    }

    /**
     * Unlike the other setters, this returns void, so it must end a chain or stand as its own
     * statement.
     */
    public void setBookingReference(String bookingReference) {
        this.bookingReference = bookingReference;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PreferredDriver driver = (PreferredDriver) o;

        // EqualsBuilder compares each pair in turn and treats two nulls as equal. For
        // effectiveFrom, Joda's DateTime.equals also compares chronology and zone, so the same
        // instant in two zones makes two drivers unequal.
        return new EqualsBuilder()
                .append(driverReference, driver.driverReference)
                .append(driverName, driver.driverName)
                .append(preferredDriverReference, driver.preferredDriverReference)
                .append(passengerReference, driver.passengerReference)
                .append(effectiveFrom, driver.effectiveFrom)
                .append(driverProfileReference, driver.driverProfileReference)
                .append(bookingReference, driver.bookingReference)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // 17 and 37 are the seed and multiplier, both odd as HashCodeBuilder requires. The fields
        // match those in equals, so equal drivers hash alike.
        return new HashCodeBuilder(17, 37)
                .append(driverReference)
                .append(driverName)
                .append(preferredDriverReference)
                .append(passengerReference)
                .append(effectiveFrom)
                .append(driverProfileReference)
                .append(bookingReference)
                .toHashCode();
    }

    @Override
    public String toString() {
        // Lists all seven fields by name, with nulls shown as <null>.
        return new ToStringBuilder(this)
                .append("driverReference", driverReference)
                .append("driverName", driverName)
                .append("preferredDriverReference", preferredDriverReference)
                .append("passengerReference", passengerReference)
                .append("effectiveFrom", effectiveFrom)
                .append("driverProfileReference", driverProfileReference)
                .append("bookingReference", bookingReference)
                .toString();
    }


}
