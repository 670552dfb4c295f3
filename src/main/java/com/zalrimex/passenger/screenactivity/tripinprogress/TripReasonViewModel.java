package com.zalrimex.passenger.screenactivity.tripinprogress;

import com.bindroid.trackable.TrackableField;

/**
 * The trip reason typed in TripTagView. It starts as null.
 */
public class TripReasonViewModel {

    private TrackableField<String> reason = new TrackableField<>();

    public String getReason() {
        return this.reason.get();
    }

    public void setReason(String value) {
        this.reason.set(value);
    }
}
