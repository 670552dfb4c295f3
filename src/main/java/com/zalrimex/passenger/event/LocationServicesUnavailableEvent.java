package com.zalrimex.passenger.event;

/**
 * Posted when the location providers are switched off or on again, or when the location
 * permission is missing.
 */
public class LocationServicesUnavailableEvent {

    public enum LocationServiceUnavailableType {
        LocationServiceTurnOff,
        LocationServiceTurnOn,
        LocationPermissionOff
    }

    private final LocationServiceUnavailableType type;

    public LocationServicesUnavailableEvent(LocationServiceUnavailableType type) {
        this.type = type;
    }

    public LocationServiceUnavailableType getType() {
        return type;
    }
}
