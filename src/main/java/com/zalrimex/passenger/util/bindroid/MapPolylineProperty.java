/*
 * Binds an encoded polyline string to a pair of polylines drawn on a Google Map. The setter first
 * removes any pair drawn earlier, then decodes the string with PolyUtil and draws it twice: a wide
 * line in outerColor and a narrow one in innerColor. The getter returns the last string that was
 * set. The map and both polylines are held through weak references.
 */
package com.zalrimex.passenger.util.bindroid;

import com.bindroid.trackable.Trackable;
import com.bindroid.utils.Action;
import com.bindroid.utils.Function;
import com.bindroid.utils.ObjectUtilities;
import com.bindroid.utils.Property;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import java.lang.ref.WeakReference;

public class MapPolylineProperty extends Property<String>
{
    private final Trackable notifier = new Trackable();

    /**
     * Encoded points for polyline on map
     */
    private String lastValue;

    /**
     * These start as empty references, so the first set has nothing to remove.
     */
    private WeakReference<Polyline> outerPolyline = new WeakReference<>(null);
    private WeakReference<Polyline> innerPolyline = new WeakReference<>(null);

    public MapPolylineProperty(GoogleMap map, final int outerColor, final int innerColor)
    {
        this.propertyType = String.class;

        final WeakReference<GoogleMap> weakTarget = new WeakReference<>(map);

        getter = new Function<String>()
        {
            @Override
            public String evaluate()
            {
                // Registers a dependency only while the map is still alive, but returns lastValue
                // either way.
                if (weakTarget.get() != null)
                {
                    notifier.track();
                }

                return lastValue;
            }
        };

        setter = new Action<String>()
        {
            @Override
            public void invoke(String pointString)
            {
                GoogleMap targetMap = weakTarget.get();
                // An unchanged string leaves the existing lines in place and avoids a remove and
                // redraw. Once the map has been collected, sets are ignored.
                if (targetMap != null && !ObjectUtilities.equals(lastValue, pointString))
                {
                    if (outerPolyline.get() != null)
                        outerPolyline.get().remove();

                    if (innerPolyline.get() != null)
                        innerPolyline.get().remove();

                    // A null string clears the route. The old lines have already been removed
                    // above, nothing new is drawn, and lastValue becomes null.
                    if (pointString != null)
                    {
                        // The widths of 18 and 12 differ by 6 pixels, which is 3 on each side, so
                        // the outerColor line reaches past the innerColor line along both edges.
                        PolylineOptions options = new PolylineOptions()
                                .addAll(PolyUtil.decode(pointString))
                                .width(18)
                                .color(outerColor);

                        outerPolyline = new WeakReference<>(targetMap.addPolyline(options));

                        options = new PolylineOptions()
                                .addAll(PolyUtil.decode(pointString))
                                .width(12)
                                .color(innerColor);

                        innerPolyline = new WeakReference<>(targetMap.addPolyline(options));
                    }

                    lastValue = pointString;
                }
            }
        };
    }
}
