/*
 * Holds an external account link made of a reference, a linked or not-linked status and an email.
 * The constructor is private, so instances come only from the nested Builder, but every field can
 * still be set afterwards. There is no equals or hashCode override, so two links compare by
 * identity.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ChromeRiverLink {
    private String chromeRiverReference;
    private ChromeRiverLinkStatus status;
    private String email;

    private ChromeRiverLink(Builder builder) {
        chromeRiverReference = builder.chromeRiverReference;
        status = builder.status;
        email = builder.email;
    }

    public String getChromeRiverReference() {
        return chromeRiverReference;
    }

    public void setChromeRiverReference(String chromeRiverReference) {
        this.chromeRiverReference = chromeRiverReference;
    }

    public ChromeRiverLinkStatus getStatus() {
        return status;
    }

    public void setStatus(ChromeRiverLinkStatus status) {
        this.status = status;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("chromeRiverReference", chromeRiverReference)
                .append("status", status)
                .append("email", email)
                .toString();
    }

    public static final class Builder {
        private String chromeRiverReference;
        private ChromeRiverLinkStatus status;
        private String email;

        public Builder() {
        }

        /**
         * Copies all three fields, so a changed link can be built while the source stays
         * untouched.
         */
        public Builder(ChromeRiverLink copy) {
            this.chromeRiverReference = copy.chromeRiverReference;
            this.status = copy.status;
            this.email = copy.email;
        }

        public Builder chromeRiverReference(String val) {
            chromeRiverReference = val;
            return this;
        }

        public Builder status(ChromeRiverLinkStatus val) {
            status = val;
            return this;
        }

        public Builder email(String val) {
            email = val;
            return this;
        }

        /**
         * Returns a new instance on each call, reading the builder's values at that moment.
         */
        public ChromeRiverLink build() {
            return new ChromeRiverLink(this);
        }
    }

    /**
     * Only two link states, with no PENDING value as ConcurLinkStatus has.
     */
    public enum ChromeRiverLinkStatus {
        LINKED,
        NOT_LINKED,
    }
}
