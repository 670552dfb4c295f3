/*
 * Finds which landmarks' boundaries contain a point. The factory wraps each landmark that has a
 * boundary in a PolygonLandmark pairing its Polygon with the landmark, and the query then tests
 * every polygon in turn.
 */
package com.zalrimex.passenger.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class LandmarkFilter {

    private List<PolygonLandmark> polygonLandmarks;

    /**
     * The list must not be null, since isEmpty is called on it; landmarks with a null boundary are
     * dropped, so a list without boundaries yields a filter that never matches.
     */
    public static LandmarkFilter landmarkFilterFrom(List<Landmark> landmarks) {
        LandmarkFilter landmarkFilter = new LandmarkFilter();
        landmarkFilter.polygonLandmarks = new ArrayList<>();
        if (!landmarks.isEmpty()) {
            for (Landmark landmark : landmarks) {
                if (landmark.getBoundary() != null) {
                    final PolygonLandmark polygonLandmark = new PolygonLandmark(Polygon.polygonFrom(landmark), landmark);
                    landmarkFilter.polygonLandmarks.add(polygonLandmark);
                }
            }
        }
        return landmarkFilter;
    }

    /**
     * Returns a new list each call, in input order, holding every landmark whose polygon contains
     * the point; overlapping boundaries give several results, and no match gives an empty list.
     */
    public List<Landmark> findLandmarksContainingCoordinates(Coordinates coordinates) {
        List<Landmark> landmarks = new ArrayList<>();
        for (PolygonLandmark polygonLandmark : polygonLandmarks) {
            if (polygonLandmark.getPolygon().doesContain(coordinates)) {
                landmarks.add(polygonLandmark.getLandmark());
            }
        }
        return landmarks;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("polygonLandmarks", polygonLandmarks)
                .toString();
    }

}
