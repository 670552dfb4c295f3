package com.zalrimex.passenger.model

/**
 * The array constructor throws NoSuchElementException when no landmark is an airport.
 */
data class AirportLandmark(val airport: Landmark, var terminals: List<Landmark> ?= null, var selectedTerminal: Landmark ?= null) {

    // Picks the first airport; a terminal is preselected only when there is exactly one
    constructor(landmarks: Array<Landmark>) : this(
            landmarks.first { it.isAirport() },
            landmarks.filter { it.isTerminal() },
            landmarks.filter { it.isTerminal() }.singleOrNull()
    )

    /**
     * Uses the airport's address until a terminal is selected.
     */
    val address: Address
        get() = selectedTerminal?.address ?: airport.address
}
