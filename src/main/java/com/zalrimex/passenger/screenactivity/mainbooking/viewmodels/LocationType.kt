/*
 * Tells pickup locations from dropoff ones, and ANY covers either.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.viewmodels

enum class LocationType {
    PICKUP, DROPOFF, ANY
}
