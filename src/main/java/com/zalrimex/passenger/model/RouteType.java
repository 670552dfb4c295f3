/*
 * The route categories that getRouteTypeDisplayText turns into labels.
 */
package com.zalrimex.passenger.model;

public enum RouteType {
    RECOMMENDED,
    FASTEST,
    CHEAPEST
}
