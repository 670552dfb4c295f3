/*
 * Five flight states: scheduled, in progress, landed, cancelled, plus an unknown fallback value.
 */
package com.zalrimex.passenger.model

enum class FlightStatus {
    CANCELLED,
    SCHEDULED,
    LANDED,
    IN_PROGRESS,
    UNKNOWN
}
