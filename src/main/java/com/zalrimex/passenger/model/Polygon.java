/*
 * Point-in-polygon test for landmark boundaries: polygonFrom splits each boundary point into
 * parallel x (index 0, longitude) and y (index 1, latitude) lists, and doesContain runs an
 * even-odd ray cast over them.
 */
package com.zalrimex.passenger.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private List<Double> xPositions;
    private List<Double> yPositions;

    public static Polygon polygonFrom(Landmark landmark) {
        Polygon polygon = new Polygon();
        polygon.xPositions = new ArrayList<>();
        polygon.yPositions = new ArrayList<>();
        Double[][] boundary = landmark.getBoundary();
        for (Double[] point: boundary) {
            polygon.xPositions.add(point[0]);
            polygon.yPositions.add(point[1]);
        }
        return polygon;
    }

    /**
     * Check to see if this polygon contains a given Coordinate
     * @param coordinates
     *  Coordinates to check
     * @return boolean
     *  True if this Polygon contains specified Coordinates
     */
    public boolean doesContain(Coordinates coordinates) {
        // j trails i, so each pass checks edge j to i, starting with the closing edge from the
        // last point to the first. An empty polygon skips the loop and returns false.
        int j = xPositions.size() - 1;
        boolean result = false;
        double pointLongitude = coordinates.getLongitude();
        double pointLatitude = coordinates.getLatitude();
        for (int i = 0; i < xPositions.size(); i++) {
            // One end below and the other at or above the latitude guarantees y(i) differs from
            // y(j), so the division below never divides by zero.
            if (yPositions.get(i) < pointLatitude && yPositions.get(j) >= pointLatitude
                    || yPositions.get(j) < pointLatitude && yPositions.get(i) >= pointLatitude) {
                if (xPositions.get(i) <= pointLongitude || xPositions.get(j) <= pointLongitude) {
                    // Example: square (0,0),(1,0),(1,1),(0,1), point (0.5,0.5). Edge 3 to 0
                    // crosses at x=0 < 0.5 and flips the result to true. Edge 1 to 2 has both x at
                    // 1 and is skipped, so the point counts as inside.
                    if (xPositions.get(i) + (pointLatitude - yPositions.get(i)) / (yPositions.get(j) - yPositions.get(i)) * (xPositions.get(j) - xPositions.get(i)) < pointLongitude) {
                        result = !result;
                    }
                }
            }
            j = i;
        }
        return result;
    }
}
