/*
 * Landmark kinds; only airport and terminal are defined here.
 */
package com.zalrimex.passenger.model

enum class LandmarkType {
    AIRPORT,
    TERMINAL
}
