/*
 * Wraps the settings Status that stopped a location request so callers can read it.
 */
package com.zalrimex.passenger.service.location;

import com.google.android.gms.common.api.Status;

public class LocationResolutionException extends Exception {

    public Status status;

    LocationResolutionException(Status status) {
        this.status = status;
    }

}
