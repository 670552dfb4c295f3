/*
 * Picks how TimePickerViewModel treats its times; Normal is the default.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.viewmodels

enum class TimeMode {
    Normal,
    Duration
}
