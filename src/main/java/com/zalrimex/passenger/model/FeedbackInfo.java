/*
 * Holds the passenger's free-text comments that Feedback wraps as its body.
 */
package com.zalrimex.passenger.model;

public class FeedbackInfo {

    private final String comments;

    public FeedbackInfo(String comments) {
        this.comments = comments;
    }
}
