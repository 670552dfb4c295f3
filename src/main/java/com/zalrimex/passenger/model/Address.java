package com.zalrimex.passenger.model;

import com.google.common.base.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A pickup or destination address. Latitude and longitude are kept as the strings given, as in
 * Coordinates. Built with Builder or by Gson; there are no setters.
 */
public class Address {

    private String place;
    private String placeName;
    private String placeId;
    private String latitude;
    private String longitude;
    private String streetNumber;
    private String addressLine1;
    private String suburb;
    private String state;
    private String postcode;

    Address() {
    }

    private Address(Builder builder) {
        place = builder.place;
        placeName = builder.placeName;
        placeId = builder.placeId;
        latitude = builder.latitude;
        longitude = builder.longitude;
        streetNumber = builder.streetNumber;
        addressLine1 = builder.addressLine1;
        suburb = builder.suburb;
        state = builder.state;
        postcode = builder.postcode;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getSuburb() {
        return suburb;
    }

    public String getState() {
        return state;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * A new Coordinates on every call. Its getLatitude and getLongitude throw when a value is
     * missing.
     */
    public Coordinates getCoordinates() {
        return new Coordinates(latitude, longitude);
    }

    /**
     * The street line: street number and address line 1 joined by a space, leaving out an empty
     * part, e.g. "12 Smith St".
     */
    public String getFullAddress() {
        return StringUtils.trimToEmpty(StringUtils.defaultString(streetNumber) + " " + StringUtils.defaultString(addressLine1));
    }

    /**
     * The suburb, or the state when there is no suburb, or "" with neither.
     */
    public String getSuburbOrStateAsString() {
        if (StringUtils.isNotEmpty(suburb)) {
            return suburb;
        }
        return StringUtils.defaultString(state);
    }

    /**
     * True when the address names no street: no street number, and address line 1 is empty or
     * only repeats the suburb (as a suburb picked from search gives).
     */
    public boolean isSuburbAddress() {
        return StringUtils.isEmpty(streetNumber)
                && (StringUtils.isEmpty(addressLine1) || addressLine1.equalsIgnoreCase(suburb));
    }

    /**
     * A pickup needs a street line and a suburb.
     */
    public boolean isValidPickupLocation() {
        return StringUtils.isNotEmpty(addressLine1) && StringUtils.isNotEmpty(suburb);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Address that = (Address) o;

        return Objects.equal(place, that.place) &&
                Objects.equal(placeName, that.placeName) &&
                Objects.equal(placeId, that.placeId) &&
                Objects.equal(latitude, that.latitude) &&
                Objects.equal(longitude, that.longitude) &&
                Objects.equal(streetNumber, that.streetNumber) &&
                Objects.equal(addressLine1, that.addressLine1) &&
                Objects.equal(suburb, that.suburb) &&
                Objects.equal(state, that.state) &&
                Objects.equal(postcode, that.postcode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(place, placeName, placeId, latitude, longitude, streetNumber,
                addressLine1, suburb, state, postcode);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("place", place)
                .append("placeName", placeName)
                .append("placeId", placeId)
                .append("latitude", latitude)
                .append("longitude", longitude)
                .append("streetNumber", streetNumber)
                .append("addressLine1", addressLine1)
                .append("suburb", suburb)
                .append("state", state)
                .append("postcode", postcode)
                .toString();
    }

    public static final class Builder {
        private String place;
        private String placeName;
        private String placeId;
        private String latitude;
        private String longitude;
        private String streetNumber;
        private String addressLine1;
        private String suburb;
        private String state;
        private String postcode;

        public Builder() {
        }

        public Builder place(String place) {
            this.place = place;
            return this;
        }

        public Builder placeName(String placeName) {
            this.placeName = placeName;
            return this;
        }

        public Builder placeId(String placeId) {
            this.placeId = placeId;
            return this;
        }

        public Builder latitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder streetNumber(String streetNumber) {
            this.streetNumber = streetNumber;
            return this;
        }

        public Builder addressLine1(String addressLine1) {
            this.addressLine1 = addressLine1;
            return this;
        }

        public Builder suburb(String suburb) {
            this.suburb = suburb;
            return this;
        }

        public Builder state(String state) {
            this.state = state;
            return this;
        }

        public Builder postcode(String postcode) {
            this.postcode = postcode;
            return this;
        }

        /**
         * Each call returns a new Address; nothing is checked, so any field may be null.
         */
        public Address build() {
            return new Address(this);
        }
    }
}
