/*
 * Decodes an encoded polyline string into a list of latitude/longitude points, with each
 * coordinate stored as a delta from the previous one.
 */
package com.zalrimex.passenger.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolyDecoder {
    public static List<LatLng> decode(final String encodedPath) {
        int len = encodedPath.length();

        List<LatLng> path = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int result = 0;
            int shift = 0;
            int b;
            do {
                // Each character minus 63 holds 5 data bits plus a continuation bit 0x20; a
                // truncated string throws StringIndexOutOfBoundsException.
                b = encodedPath.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit marks a negative value: result 3 decodes to -2 and result 4 to 2.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encodedPath.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;
            // Running totals are in units of 1e-5 degrees.
            LatLng p = new LatLng((lat / 1E5), (lng / 1E5));
            path.add(p);
        }
        return path;
    }
}
