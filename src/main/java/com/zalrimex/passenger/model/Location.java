package com.zalrimex.passenger.model;

/**
 * A named address. Base of Landmark and RecentLocation, which set the fields directly. Not
 * android.location.Location.
 */
public class Location {

    protected String name;
    protected Address address;

    public String getName() {
        return name;
    }

    public Address getAddress() {
        return address;
    }
}
