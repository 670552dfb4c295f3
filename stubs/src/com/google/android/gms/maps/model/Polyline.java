// Stand-in for Google Play services' maps model (play-services-maps is not in the build): a line on
// the map through its points, with its width; remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> onMap;
    private final List<LatLng> points;
    private float width;

    /** Made by GoogleMap.addPolyline, which keeps the map's polylines in onMap. */
    public Polyline(PolylineOptions options, List<Polyline> onMap) {
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.onMap = onMap;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void remove() {
        onMap.remove(this);
    }
}
