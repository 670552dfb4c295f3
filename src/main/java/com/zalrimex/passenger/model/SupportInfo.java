/*
 * Support contact details with getters only; no constructor or setter in this class takes values.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class SupportInfo {
    private String emailAddress;
    private String phoneSupport;
    private String lostProperty;

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPhoneSupport() {
        return phoneSupport;
    }

    public String getLostProperty() {
        return lostProperty;
    }

    @Override
    public String toString() {
        // Prints each of the three fields by name through ToStringBuilder.
        return new ToStringBuilder(this)
                .append("emailAddress", emailAddress)
                .append("phoneSupport", phoneSupport)
                .append("lostProperty", lostProperty)
                .toString();
    }
}
