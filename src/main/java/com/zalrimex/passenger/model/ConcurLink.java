/*
 * Immutable link record of reference, status and email. The private constructor leaves the nested
 * Builder as the only way to create one, and with no setters a change means building a new
 * instance, for example through the copying Builder constructor. No equals or hashCode is defined,
 * so links compare by identity.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ConcurLink {
    private String concurReference;
    private ConcurLinkStatus status;
    private String email;

    private ConcurLink(Builder builder) {
        concurReference = builder.concurReference;
        status = builder.status;
        email = builder.email;
    }



    public String getConcurReference() {
        return concurReference;
    }

    public ConcurLinkStatus getStatus() {
        return status;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("concurReference", concurReference)
                .append("status", status)
                .append("email", email)
                .toString();
    }

    public static final class Builder {
        private String concurReference;
        private ConcurLinkStatus status;
        private String email;

        public Builder() {
        }

        /**
         * Starts from an existing link's values, and the chained methods then alter them to
         * produce a modified copy.
         */
        public Builder(ConcurLink copy) {
            this.concurReference = copy.concurReference;
            this.status = copy.status;
            this.email = copy.email;
        }

        public Builder concurReference(String val) {
            concurReference = val;
            return this;
        }

        public Builder status(ConcurLinkStatus val) {
            status = val;
            return this;
        }

        public Builder email(String val) {
            email = val;
            return this;
        }

        /**
         * Each call yields a fresh instance.
         */
        public ConcurLink build() {
            return new ConcurLink(this);
        }
    }

    public enum ConcurLinkStatus {
        PENDING,
        LINKED,
        NOT_LINKED,
    }
}
