package com.zalrimex.passenger.service.mapsapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a directions reply. Only the list of routes is read; a reply without routes leaves
 * it null.
 */
public class DirectionApiResonse {
    @SerializedName("routes")
    List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }

    /**
     * One route of the reply. The app reads none of its fields.
     */
    public static class Route {
    }
}
