/*
 * Holds the report text in a TrackableField, so bindings and watchers see each change made through
 * the setter.
 */
package com.zalrimex.passenger.screenactivity.bookingcomplete;

import com.bindroid.trackable.TrackableField;

public class FeedbackViewModel {

    private TrackableField<String> feedback = new TrackableField<>();

    public String getFeedback() {
        return this.feedback.get();
    }

    public void setFeedback(String value) {
        this.feedback.set(value);
    }
}
