/*
 * Search result that pairs a list of matching flights with a list of landmarks.
 */
package com.zalrimex.passenger.model

data class FlightSearchResponse(
    val flights: List<FlightInfo>,
    val landmarks: List<Landmark>
)
