package com.zalrimex.passenger.model;

/**
 * Request body of the booking feedback call.
 */
public class Feedback {

    private FeedbackInfo feedback;

    public void setFeedback(FeedbackInfo feedback) {
        this.feedback = feedback;
    }
}
