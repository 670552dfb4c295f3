/*
 * Pairs a landmark with its polygon. equals and hashCode dereference both fields without checks,
 * so both must be non-null.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class PolygonLandmark {
    private Polygon polygon;
    private Landmark landmark;

    public PolygonLandmark(Polygon polygon, Landmark landmark) {
        this.polygon = polygon;
        this.landmark = landmark;
    }

    public Polygon getPolygon() {
        return polygon;
    }

    public Landmark getLandmark() {
        return landmark;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PolygonLandmark that = (PolygonLandmark) o;

        if (!landmark.equals(that.landmark)) return false;
        // Polygon does not override equals, so this compares polygon identity: pairs match only
        // when they share the same Polygon object, not merely the same points.
        if (!polygon.equals(that.polygon)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = polygon.hashCode();
        result = 31 * result + landmark.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("polygon", polygon)
                .append("landmark", landmark)
                .toString();
    }
}
