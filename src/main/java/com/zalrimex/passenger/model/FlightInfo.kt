/*
 * Carries one flight's status, airports, code shares and arrival times, and builds an airline logo
 * image URL from the flight number's first two characters.
 */
package com.zalrimex.passenger.model

import org.joda.time.DateTime
import java.util.regex.Pattern

data class FlightInfo(val status: FlightStatus,
                      val flightIdentifier: String,
                      val flightNumber: String,
                      val departureAirport: AirportInfo,
                      val arrivalAirport: AirportInfo,
                      val codeShares: List<String>,
                      val scheduledArrivalTime: DateTime,
                      val expectedArrivalTime: DateTime,
                      var arrivalBuffer: Duration) {

    /**
     * When no airline code can be read, the literal "placeholder" fills the file name instead.
     */
    val airlineIcon: String
        get() = "https://images.kiwi.com/airlines/64/${airlineIATACode ?: "placeholder"}.png"

    // The airline code is the first two characters of the flight number
    private val airlineIATACode: String?
      get()  {
        // For example, "BA123" yields "BA", while "ba123" fails to match and gives null.
        val matcher = Pattern.compile("^[A-Z0-9]{2}").matcher(flightNumber)

        return if (matcher.find()) matcher.group() else null
    }
}
