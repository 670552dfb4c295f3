package com.zalrimex.passenger.util.network;

/**
 * Marker interface for {@link Throwable Throwables} that are to be handled silently.
 */
public interface SilentException {
}
