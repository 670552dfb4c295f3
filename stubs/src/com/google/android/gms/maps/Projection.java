// Stand-in for Google Play services' maps API (play-services-maps is not in the build): turns
// points into pixels of the map view and back, with the Web Mercator projection the real map uses
// (world width 256 dp at zoom 0, the camera target at the view's centre; no tilt or bearing).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final double worldSize;
    private final double centreX;
    private final double centreY;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.worldSize = 256 * density * Math.pow(2, camera.zoom);
        this.centreX = x(camera.target.longitude);
        this.centreY = y(camera.target.latitude);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round((x(location.longitude) - centreX) * worldSize + width / 2.0),
                (int) Math.round((y(location.latitude) - centreY) * worldSize + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(latitude(centreY + (point.y - height / 2.0) / worldSize),
                longitude(centreX + (point.x - width / 2.0) / worldSize));
    }

    /** Share of the world's width west of the longitude, 0..1. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Share of the world's height north of the latitude, 0..1. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
    }
}
