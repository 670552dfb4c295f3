/*
 * Exposes a Google Map's camera target as a bindable Coordinates property. The camera-change
 * listener calls updateTrackers on a private Trackable, and the getter calls track on that same
 * Trackable, so bindings that read the value are re-evaluated whenever the camera moves. The
 * setter moves the camera to the target at the zoom given in the constructor. lastValue keeps the
 * position most recently read or set.
 */
package com.zalrimex.passenger.util.bindroid;

import com.bindroid.trackable.Trackable;
import com.bindroid.utils.Action;
import com.bindroid.utils.Function;
import com.bindroid.utils.ObjectUtilities;
import com.bindroid.utils.Property;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.zalrimex.passenger.model.Coordinates;

import java.lang.ref.WeakReference;

public class MapLocationProperty extends Property<Coordinates>
{
    private final Trackable notifier = new Trackable(  );

    private Coordinates lastValue;
    private final float mapZoom;

    public MapLocationProperty( GoogleMap map, float zoom )
    {
        mapZoom = zoom;
        this.propertyType = Coordinates.class;

        // The map is held weakly so the property does not keep it alive. Once the map is
        // collected, the getter keeps returning lastValue and the setter does nothing.
        final WeakReference<GoogleMap> weakTarget = new WeakReference<>( map );

        map.setOnCameraChangeListener( new GoogleMap.OnCameraChangeListener()
        {
            @Override
            public void onCameraChange( CameraPosition cameraPosition )
            {
                notifier.updateTrackers();
            }
        } );

        getter = new Function<Coordinates>()
        {
            @Override
            public Coordinates evaluate()
            {
                GoogleMap target = weakTarget.get();
                if( target != null )
                {
                    notifier.track();
                    lastValue = getCoordinates(target.getCameraPosition());
                }

                return lastValue;
            }
        };

        setter = new Action<Coordinates>()
        {
            @Override
            public void invoke( Coordinates target )
            {
                GoogleMap targetMap = weakTarget.get();
                // Skips the move when the camera already sits on the target, so writing back a
                // value that was just read from the map causes no camera move.
                if( targetMap != null && !ObjectUtilities.equals(target, getCoordinates(targetMap.getCameraPosition())) )
                {
                    setMapLocation( targetMap, target );
                    lastValue = target;
                }
            }
        };
    }

    private Coordinates getCoordinates( CameraPosition position )
    {
        return new Coordinates( position.target.latitude, position.target.longitude  );
    }

    private void setMapLocation( GoogleMap map, Coordinates coordinates )
    {
        // The zoom is always mapZoom, which replaces whatever zoom the map had before.
        map.moveCamera( CameraUpdateFactory.newLatLngZoom(coordinates.toLatLng(), mapZoom) );
    }
}
