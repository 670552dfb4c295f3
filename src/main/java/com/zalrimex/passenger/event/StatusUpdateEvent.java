/*
 * Carries one Status. Application stores it as the booking reference, then navigates by the
 * current booking.
 */
package com.zalrimex.passenger.event;

import com.zalrimex.passenger.model.Status;

public class StatusUpdateEvent {

    private final Status status;

    public StatusUpdateEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
