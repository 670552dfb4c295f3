// Stand-in for Google Play services' maps API (play-services-maps is not in the build): the camera
// moves the project makes. A bounds move centres the bounds and takes the greatest zoom (Web
// Mercator, 256 dp tiles) at which they fit in the map view less the padding on each side.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Offers only three camera moves, unlike the Maps SDK's factory, which also has newLatLng, zoomIn,
 * zoomOut, zoomTo and scrollBy; the bounds move, like the real one, is worked out only when
 * applied and throws if the map view has no size yet.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition positionOn(GoogleMap map) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(zoom).build());
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition positionOn(GoogleMap map) {
                int width = map.view.getWidth() - 2 * padding;
                int height = map.view.getHeight() - 2 * padding;
                if (map.view.getWidth() == 0 || map.view.getHeight() == 0) {
                    throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): "
                            + "Map size can't be 0. Most likely, layout has not yet occurred for the map view.");
                }
                double west = Projection.x(bounds.southwest.longitude);
                double east = Projection.x(bounds.northeast.longitude);
                if (east < west) {
                    east += 1.0;
                }
                double north = Projection.y(bounds.northeast.latitude);
                double south = Projection.y(bounds.southwest.latitude);
                double tile = 256 * map.view.getResources().getDisplayMetrics().density;
                double zoom = GoogleMap.MAX_ZOOM;
                if (east > west) {
                    zoom = Math.min(zoom, log2(Math.max(width, 1) / ((east - west) * tile)));
                }
                if (south > north) {
                    zoom = Math.min(zoom, log2(Math.max(height, 1) / ((south - north) * tile)));
                }
                LatLng centre = new LatLng(Projection.latitude((north + south) / 2),
                        Projection.longitude((west + east) / 2));
                return new CameraPosition.Builder().target(centre)
                        .zoom((float) Math.max(GoogleMap.MIN_ZOOM, zoom)).build();
            }
        };
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
