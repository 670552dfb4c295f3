/*
 * Binds a map camera two ways and a marker one way to the same tracked pickup point, then checks
 * both follow the model. Moving the camera by hand must write its new target back into the model,
 * and the marker follows from there. The map comes from a MapFragment attached to a plain
 * Activity, and the main looper is idled wherever a callback has to run before an assertion.
 */
package com.zalrimex.passenger.util.bindroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bindroid.BindingMode;
import com.bindroid.trackable.TrackableField;
import com.bindroid.ui.UiBinder;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalrimex.passenger.model.Coordinates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapLocationPropertyTest {

    /** A bound source with one tracked point. */
    public static class Trip {
        /**
         * Kept in a TrackableField so that the bindings made with UiBinder are told when the
         * pickup changes.
         */
        private final TrackableField<Coordinates> pickup = new TrackableField<>();

        public Coordinates getPickup() {
            return pickup.get();
        }

        public void setPickup(Coordinates value) {
            pickup.set(value);
        }
    }

    @Test
    public void cameraAndMarkerFollowTheBoundPointAndAMovedCameraIsWrittenBackWithoutReZooming() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapFragment fragment = new MapFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A one-element array lets the callback below store the map, since a lambda cannot assign
        // a local variable.
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(ready -> map[0] = ready);
        // map[0] is read only after this idle; before it, the ready callback may not have run and
        // the slot could still be null.
        shadowOf(Looper.getMainLooper()).idle();
        Marker marker = map[0].addMarker(new MarkerOptions().position(new LatLng(0, 0)));
        Trip trip = new Trip();
        trip.setPickup(new Coordinates(-33.8688, 151.2093));

        // "Pickup" is resolved against getPickup and setPickup; TWO_WAY means setPickup is also
        // called when the camera moves. The 16f is the zoom expected after the model places the
        // camera.
        UiBinder.bind(new MapLocationProperty(map[0], 16f), trip, "Pickup", BindingMode.TWO_WAY);
        UiBinder.bind(new MarkerLocationProperty(marker), trip, "Pickup", BindingMode.ONE_WAY);
        assertEquals(new LatLng(-33.8688, 151.2093), map[0].getCameraPosition().target);
        assertEquals(16f, map[0].getCameraPosition().zoom, 0f);
        assertEquals(new LatLng(-33.8688, 151.2093), marker.getPosition());

        // A move to zoom 12 made on the map itself, not through the model; idling lets the
        // camera-change handling write the target back into trip before the asserts.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-33.87, 151.21), 12f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new Coordinates(-33.87, 151.21), trip.getPickup());
        assertEquals(new LatLng(-33.87, 151.21), marker.getPosition());
        // Zoom stays 12, so writing the target into the model must not send it back to the camera
        // with the bound zoom of 16.
        assertEquals(12f, map[0].getCameraPosition().zoom, 0f);
    }
}
