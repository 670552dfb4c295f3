/*
 * Holds a business link record of four text fields, built either through the nested Builder or
 * through the public no-argument constructor. Only email can change after construction. Equality
 * and hash code cover all four fields, so changing email changes both.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class BusinessLink {
    private String organisationReference;
    private String linkCode;
    private String companyName;
    private String email;

    /**
     * Leaves all four fields null, and email is then the only one that can be set afterwards.
     */
    public BusinessLink() {
    }

    private BusinessLink(Builder builder) {
        organisationReference = builder.organisationReference;
        linkCode = builder.linkCode;
        companyName = builder.companyName;
        email = builder.email;
    }

    public static final class Builder {
        private String organisationReference;
        private String linkCode;
        private String companyName;
        private String email;

        public Builder() {
        }

        /**
         * Seeds the builder from an existing link, so an altered copy can be built without
         * touching the original.
         */
        public Builder(BusinessLink copy) {
            this.organisationReference = copy.organisationReference;
            this.linkCode = copy.linkCode;
            this.companyName = copy.companyName;
            this.email = copy.email;
        }

        public Builder organisationReference(String val) {
            organisationReference = val;
            return this;
        }

        public Builder linkCode(String val) {
            linkCode = val;
            return this;
        }

        public Builder companyName(String val) {
            companyName = val;
            return this;
        }

        public Builder email(String val) {
            email = val;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several links.
         */
        public BusinessLink build() {
            return new BusinessLink(this);
        }
    }

    public String getOrganisationReference() {
        return organisationReference;
    }

    public String getLinkCode() {
        return linkCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Email takes part in equals and hashCode, so changing it while the link sits in a hash-based
     * collection leaves it filed under its old hash.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BusinessLink that = (BusinessLink) o;

        // Null-safe comparison: two nulls match, but a null and a non-null do not.
        if (organisationReference != null ? !organisationReference.equals(that.organisationReference) : that.organisationReference != null)
            return false;
        if (linkCode != null ? !linkCode.equals(that.linkCode) : that.linkCode != null) return false;
        if (email != null ? !email.equals(that.email) : that.email != null) return false;
        return !(companyName != null ? !companyName.equals(that.companyName) : that.companyName != null);
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination, with a null field adding 0, so the hash stays
        // consistent with the null-tolerant equals.
        int result = organisationReference != null ? organisationReference.hashCode() : 0;
        result = 31 * result + (linkCode != null ? linkCode.hashCode() : 0);
        result = 31 * result + (companyName != null ? companyName.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("organisationReference", organisationReference)
                .append("linkCode", linkCode)
                .append("companyName", companyName)
                .append("email", email)
                .toString();
    }
}
