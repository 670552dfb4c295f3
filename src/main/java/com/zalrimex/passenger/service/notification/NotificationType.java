/*
 * Kinds of alert notification, each with a fixed numeric order from SUCCESS at 1 to NOTICE at 5.
 */
package com.zalrimex.passenger.service.notification;

public enum NotificationType {
    SUCCESS(1),
    INFO(2),
    WARNING(3),
    ERROR(4),
    NOTICE(5);

    private final int order;

    NotificationType(int order) {
        this.order = order;
    }

    public int order() {
        return order;
    }
}
