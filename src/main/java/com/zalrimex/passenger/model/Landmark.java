/*
 * Describes a named place such as an airport or terminal, adding to Location an optional boundary,
 * a type string, a code, a properties string and a LandmarkType. LandmarkFilter reads the boundary
 * to test whether coordinates fall inside the landmark.
 */
package com.zalrimex.passenger.model;

import com.google.common.base.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Silences the IDE hint that the chain of if-returns in equals could be folded into one
 * expression.
 */
@SuppressWarnings("SimplifiableIfStatement")
public class Landmark extends Location {

    /**
     * May be null; LandmarkFilter skips landmarks that have none.
     */
    private Double[][] boundary;
    private String locationType;
    private String code;
    private String properties;
    private LandmarkType landmarkType;

    public String getCode() {
        return code;
    }

    public String getProperties() {
        return properties;
    }

    public LandmarkType getLandmarkType() {
        return landmarkType;
    }

    Landmark() {
    }

    /**
     * Sets the inherited address and the boundary only; the other fields stay null, so isAirport
     * and isTerminal both return false for such a landmark.
     */
    public Landmark(Address address, Double[][] boundary) {
        this.address = address;
        this.boundary = boundary;
    }

    public Double[][] getBoundary() {
        return boundary;
    }

    public String getLocationType() {
        return locationType;
    }

    /**
     * Compares only the five fields declared here; the inherited address plays no part, so two
     * landmarks at different addresses with matching fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Landmark landmark = (Landmark) o;

        if (!Objects.equal(boundary, landmark.boundary)) return false;
        if (!Objects.equal(locationType, landmark.locationType)) return false;
        if (!Objects.equal(code, landmark.code)) return false;
        if (!Objects.equal(properties, landmark.properties)) return false;
        return Objects.equal(landmarkType, landmark.landmarkType);

    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("boundary", boundary)
                .append("locationType", locationType)
                .append("code", code)
                .append("properties", properties)
                .append("landmarkType", landmarkType)
                .toString();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(boundary)
                .append(locationType)
                .append(code)
                .append(properties)
                .append(landmarkType)
                .toHashCode();
    }

    public boolean isAirport() {
        return landmarkType == LandmarkType.AIRPORT;
    }

    public boolean isTerminal() {
        return landmarkType == LandmarkType.TERMINAL;
    }
}
