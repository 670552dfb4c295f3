/*
 * Mutable record of a passenger's link to an organisation: organisation reference and name, staff
 * reference and email, each read and written through a plain getter and setter pair. All four
 * start null until set.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Employer {

    private String organisationReference;
    private String organisationName;
    private String staffReference;
    private String email;

    public String getOrganisationReference() {
        return organisationReference;
    }

    public void setOrganisationReference(String organisationReference) {
        this.organisationReference = organisationReference;
    }

    public String getStaffReference() {
        return staffReference;
    }

    public void setStaffReference(String staffReference) {
        this.staffReference = staffReference;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    /**
     * Prints the email as stored; equals and hashCode are not overridden, so two Employer objects
     * with the same values remain unequal.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("organisationReference", organisationReference)
                .append("staffReference", staffReference)
                .append("email", email)
                .append("organisationName", organisationName)
                .toString();
    }
}
