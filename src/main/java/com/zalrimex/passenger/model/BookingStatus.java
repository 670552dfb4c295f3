/*
 * Lists booking lifecycle states, each tagged with a rank. Cancellable, complete and active are
 * worked out only by comparing that rank, so states that share a rank always answer alike.
 */
package com.zalrimex.passenger.model;

public enum BookingStatus {
    BOOKED(0),
    AWAITING_ALLOCATION(1),
    ABANDONED(1),
    BLOCKED(1),
    ACKNOWLEDGED(2),
    ALLOCATED(2),
    EN_ROUTE_TO_PICKUP(3),
    APPROACHING_PICKUP(4),
    ARRIVED_AT_PICKUP(5),
    EN_ROUTE_TO_DESTINATION(6),
    APPROACHING_DESTINATION(6),
    PAYMENT_DUE(7),
    PAID(8),
    COMPLETED(9),
    COMPLETED_OFFLINE(9),
    CANCELLED(9),
    EXPIRED(9),
    NOT_COLLECTED(9),
    CONCIERGE_CONFIRMED(9),
    NO_SHOW(9),
    NO_SHOW_DISPUTED(9);

    private final int order;

    private BookingStatus(int order) {
        this.order = order;
    }

    public int order() {
        return order;
    }

    /**
     * True for ranks 0 to 5, which runs from BOOKED through ARRIVED_AT_PICKUP.
     */
    public boolean cancellable() {
        return order < 6;
    }

    public boolean complete() {
        return order > 7;
    }

    /**
     * Ranks 1 to 7, so ABANDONED and BLOCKED count as active, while BOOKED and every rank 8 or 9
     * state do not.
     */
    public boolean isActiveBooking() {
        return order > 0 && order < 8;
    }
}
