/*
 * A value pair made of a type and a detail string, with null-safe equality and hashing over both
 * fields. Two channels with the same type and detail count as one in sets and maps.
 */
package com.zalrimex.passenger.model;

public class ReferralChannel {
    private String type;
    private String detail;

    public ReferralChannel(String type, String detail) {
        this.type = type;
        this.detail = detail;
    }

    public String getType() {
        return type;
    }
    public String getDetail() {
        return detail;
    }

    @Override
    public int hashCode() {
        // The result is type's hash times 31 plus detail's hash, with null counting as 0, so it
        // agrees with equals.
        return ((type != null) ? type.hashCode() : 0) * 31 + ((detail != null) ? detail.hashCode() : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a ReferralChannel.
        if (o == null || getClass() != o.getClass()) return false;
        ReferralChannel that = (ReferralChannel) o;
        return (type != null ? type.equals(that.type) : that.type == null)
                && (detail != null ? detail.equals(that.detail) : that.detail == null);
    }

    @Override
    public String toString() {
        return "ReferralChannel{" +
                "type='" + type + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }
}
