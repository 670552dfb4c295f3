package com.zalrimex.passenger.model;

/**
 * How a booking is allocated to a driver. The app reads no value of it, so no constant is
 * declared; Gson maps any value the server sends to null.
 */
public enum AllocationType {
}
