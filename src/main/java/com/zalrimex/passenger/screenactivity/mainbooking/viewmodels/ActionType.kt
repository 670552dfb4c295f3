/*
 * Lists two action kinds, GetFare and Book, for main-booking view models.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.viewmodels

enum class ActionType{
    GetFare,
    Book
}
