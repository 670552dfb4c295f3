/*
 * A closed set of travel-policy failures carried as Throwables. PolicyViolation and Unexpected
 * carry a message, while UserDecline's message is null.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.viewmodels

sealed class TravelPolicyError(message: String?): Throwable(message) {
    object PolicyViolation: TravelPolicyError("Sorry, your business travel policy won't allow you to place this booking.")
    object Unexpected: TravelPolicyError("Unexpected error, please try again later.")
    object UserDecline: TravelPolicyError(null)
}
