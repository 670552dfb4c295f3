/*
 * Cancellation reasons, with NO_SHOW as the only value.
 */
package com.zalrimex.passenger.model;

public enum CancellationReasonType {
    NO_SHOW;
}
