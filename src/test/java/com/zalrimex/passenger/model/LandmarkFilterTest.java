/*
 * Checks LandmarkFilter's point-in-boundary lookup with one square landmark and one without a
 * boundary; the latter must be skipped rather than cause a failure.
 */
package com.zalrimex.passenger.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class LandmarkFilterTest {

    @Test
    public void findsTheLandmarksWhoseBoundaryHoldsThePoint() {
        // Boundary points are [longitude, latitude].
        Double[][] square = {{151.16, -33.95}, {151.19, -33.95}, {151.19, -33.93}, {151.16, -33.93}};
        Landmark airport = new Landmark(null, square);
        Landmark noBoundary = new Landmark(null, null);
        LandmarkFilter filter = LandmarkFilter.landmarkFilterFrom(Arrays.asList(noBoundary, airport));

        // Coordinates take latitude first, the reverse of the boundary arrays: (-33.94, 151.175)
        // lies inside the square, while the next two points move first the latitude and then the
        // longitude outside it.
        List<Landmark> inside = filter.findLandmarksContainingCoordinates(new Coordinates(-33.94, 151.175));
        assertEquals(Collections.singletonList(airport), inside);
        assertTrue(filter.findLandmarksContainingCoordinates(new Coordinates(-33.90, 151.175)).isEmpty());
        assertTrue(filter.findLandmarksContainingCoordinates(new Coordinates(-33.94, 151.20)).isEmpty());
    }
}
