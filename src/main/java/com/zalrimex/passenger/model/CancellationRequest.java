package com.zalrimex.passenger.model;

/**
 * Request body of the cancel call: where the passenger is, the reason code and any comments.
 */
public class CancellationRequest {

    private final Coordinates position;
    private final String reasonCode;
    private final String comments;

    public CancellationRequest(Coordinates position, String reasonCode, String comments) {
        this.position = position;
        this.reasonCode = reasonCode;
        this.comments = comments;
    }
}
