/*
 * Binds a map Marker's position as a Coordinates property. The getter reads the marker's current
 * position, registers a dependency on a private Trackable and caches the result in lastValue. The
 * setter moves the marker only when the target differs from where the marker already is. The
 * marker is held weakly, so once it is collected the getter keeps returning the last cached value
 * and the setter does nothing.
 */
package com.zalrimex.passenger.util.bindroid;

import com.bindroid.trackable.Trackable;
import com.bindroid.utils.Action;
import com.bindroid.utils.Function;
import com.bindroid.utils.ObjectUtilities;
import com.bindroid.utils.Property;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.zalrimex.passenger.model.Coordinates;

import java.lang.ref.WeakReference;

public class MarkerLocationProperty extends Property<Coordinates>
{
    private final Trackable notifier;

    private Coordinates lastValue;

    public MarkerLocationProperty(Marker marker)
    {
        this.notifier = new Trackable();

        this.propertyType = Coordinates.class;

        final WeakReference<Marker> weakTarget = new WeakReference<>( marker );

        getter = new Function<Coordinates>( )
        {
            @Override
            public Coordinates evaluate( )
            {
                Marker marker = weakTarget.get( );
                if (marker != null)
                {
                    notifier.track( );
                    lastValue = getCoordinates(marker.getPosition());
                }

                return lastValue;
            }
        };

        setter = new Action<Coordinates>( )
        {
            @Override
            public void invoke( Coordinates target )
            {
                Marker targetMarker = weakTarget.get( );
                // Compares with the marker's live position rather than lastValue, so the check
                // stays correct even if the marker was moved elsewhere after the last read.
                if (targetMarker != null && !ObjectUtilities.equals(target, getCoordinates(targetMarker.getPosition()) ) )
                {
                    setMapLocation( targetMarker, target );
                    lastValue = target;
                }
            }
        };
    }

    private void setMapLocation( Marker marker, Coordinates coordinates )
    {
        marker.setPosition( coordinates.toLatLng( ) );
    }

    private Coordinates getCoordinates( LatLng position )
    {
        // Copies latitude and longitude into a new Coordinates object on every call.
        return new Coordinates( position.latitude, position.longitude );
    }
}
