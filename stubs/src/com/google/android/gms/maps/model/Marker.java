// Stand-in for Google Play services' maps model (play-services-maps is not in the build): a marker
// on the map, with its position and visibility; remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> onMap;
    private LatLng position;
    private boolean visible = true;

    /** Made by GoogleMap.addMarker, which keeps the map's markers in onMap. */
    public Marker(MarkerOptions options, List<Marker> onMap) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position");
        }
        this.position = options.position;
        this.onMap = onMap;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        onMap.remove(this);
    }
}
