/*
 * Each level's toString includes the level below, so printing a response shows every row, element,
 * status and duration in one line.
 */
package com.zalrimex.passenger.service.mapsapi;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a distance matrix reply: one row per origin, one element per destination. A field
 * absent from the reply stays at its default.
 */
public class DistanceMatrixApiResponse {
    @SerializedName("status")
    String status;
    @SerializedName("rows")
    List<Result> rows = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public List<Result> getRows() {
        return rows;
    }

    @Override
    public String toString() {
        return "DistanceMatrixApiResponse{" +
                "status='" + status + '\'' +
                ", rows=" + rows +
                '}';
    }

    public static class Result {
        @SerializedName("elements")
        List<Element> elements = new ArrayList<>();

        public List<Element> getElements() {
            return elements;
        }

        @Override
        public String toString() {
            return "Result{elements=" + elements + '}';
        }
    }

    public static class Element {
        @SerializedName("status")
        String status;
        @SerializedName("duration")
        Value duration;

        public String getStatus() {
            return status;
        }

        public Value getDuration() {
            return duration;
        }

        @Override
        public String toString() {
            return "Element{" +
                    "status='" + status + '\'' +
                    ", duration=" + duration +
                    '}';
        }
    }

    /**
     * A measured amount; for a duration the value is in seconds.
     */
    public static class Value {
        @SerializedName("value")
        long value;

        public long getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "Value{value=" + value + '}';
        }
    }
}
