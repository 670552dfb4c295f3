/*
 * Decodes one encoded route string and checks each of its three points against exact coordinates.
 */
package com.zalrimex.passenger.util;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.junit.Test;

public class PolyDecoderTest {

    @Test
    public void decodesAnEncodedRouteIntoItsPoints() {
        List<LatLng> route = PolyDecoder.decode("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        // Three points from this string; the latitude and longitude of each are then compared to
        // within 1e-9.
        assertEquals(3, route.size());
        assertEquals(38.5, route.get(0).latitude, 1e-9);
        assertEquals(-120.2, route.get(0).longitude, 1e-9);
        assertEquals(40.7, route.get(1).latitude, 1e-9);
        assertEquals(-120.95, route.get(1).longitude, 1e-9);
        assertEquals(43.252, route.get(2).latitude, 1e-9);
        assertEquals(-126.453, route.get(2).longitude, 1e-9);
    }
}
