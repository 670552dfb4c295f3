/*
 * Carries whether the connection is up, as a flag fixed at construction.
 */
package com.zalrimex.passenger.event;

public class InternetConnectionChangedEvent {

    private final boolean connected;

    public InternetConnectionChangedEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
