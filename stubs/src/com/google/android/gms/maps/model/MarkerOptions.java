// Stand-in for Google Play services' maps model (play-services-maps is not in the build): what a
// new marker is made with.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
