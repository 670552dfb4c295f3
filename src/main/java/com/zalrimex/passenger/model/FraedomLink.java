/*
 * Records a link to a Fraedom account: a reference, a link status and an email. The private
 * constructor means instances come only from Builder.build, but unlike CreditCard the result stays
 * mutable through setters.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class FraedomLink {

    private String fraedomReference;
    private FraedomLinkStatus status;
    private String email;

    /**
     * Copies the three builder fields so later changes to the builder do not alter the built link.
     */
    private FraedomLink(Builder builder) {
        fraedomReference = builder.fraedomReference;
        status = builder.status;
        email = builder.email;
    }

    public String getFraedomReference() {
        return fraedomReference;
    }

    public void setFraedomReference(String fraedomReference) {
        this.fraedomReference = fraedomReference;
    }

    public FraedomLinkStatus getStatus() {
        return status;
    }

    public void setStatus(FraedomLinkStatus status) {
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
                .append("fraedomReference", fraedomReference)
                .append("status", status)
                .append("email", email)
                .toString();
    }

    /**
     * Two states only; a link built without calling status has a null status, which is neither.
     */
    public enum FraedomLinkStatus {
        LINKED, NOT_LINKED
    }


    public static final class Builder {
        private String fraedomReference;
        private FraedomLinkStatus status;
        private String email;

        public Builder() {
        }

        /**
         * Seeds a builder from an existing link so a changed copy can be built while the original
         * is left as it was.
         */
        public Builder(FraedomLink link) {
            fraedomReference = link.fraedomReference;
            status = link.status;
            email = link.email;
        }

        public Builder fraedomReference(String fraedomReference) {
            this.fraedomReference = fraedomReference;
            return this;
        }

        public Builder status(FraedomLinkStatus status) {
            this.status = status;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        /**
         * Each call returns a new link, so one builder can produce several.
         */
        public FraedomLink build() {
            return new FraedomLink(this);
        }
    }
}
