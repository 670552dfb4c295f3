/*
 * Carries one TripProgressInfo to bus subscribers. The final field is set at construction, and
 * nothing here rejects null.
 */
package com.zalrimex.passenger.event;

import com.zalrimex.passenger.model.TripProgressInfo;

public class TripProgressInfoEvent {

    private final TripProgressInfo tripProgressInfo;

    public TripProgressInfoEvent(TripProgressInfo tripProgressInfo) {
        this.tripProgressInfo = tripProgressInfo;
    }

    public TripProgressInfo getTripProgressInfo() {
        return tripProgressInfo;
    }
}
