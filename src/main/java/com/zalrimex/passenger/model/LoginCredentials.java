/*
 * Immutable value holding the mobile number used to log in, with equality and hashing based on
 * that number alone.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class LoginCredentials {

    private final String mobileNumber;

    public LoginCredentials(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LoginCredentials that = (LoginCredentials) o;

        // Null-safe: two credentials with null numbers are equal and both hash to 0, matching
        // hashCode below.
        return !(mobileNumber != null ? !mobileNumber.equals(that.mobileNumber)
                : that.mobileNumber != null);
    }

    @Override
    public int hashCode() {
        return mobileNumber != null ? mobileNumber.hashCode() : 0;
    }

    /**
     * Prints the number in full.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("mobileNumber", mobileNumber)
                .toString();
    }
}
