/*
 * Mutable holder for a single broadcaster identifier string, set at construction and changeable
 * afterwards.
 */
package com.zalrimex.passenger.model;

public class SocketMessageBroadcasterInfo {
    private String broadcasterId;

    public SocketMessageBroadcasterInfo(String broadcasterId){
        this.broadcasterId = broadcasterId;
    }

    public String getBroadcasterId() {
        return broadcasterId;
    }

    public void setBroadcasterId(String broadcasterId) {
        this.broadcasterId = broadcasterId;
    }
}
