/*
 * Holds state for a flight search screen. Subjects carry the latest search response, the flight on
 * display and a searching flag. The constructor reads airport code, flight number, terminal code
 * and flight identifier from the launching intent's extras.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import android.content.Intent

import com.zalrimex.passenger.model.FlightInfo
import com.zalrimex.passenger.model.FlightSearchResponse

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.regex.Pattern

class FlightDetailViewModel(intent: Intent) {

    /**
     * BehaviorSubject replays its latest value to new subscribers, while the searching
     * PublishSubject emits only to current ones.
     */
    val flightSearchResult = BehaviorSubject.create<FlightSearchResponse>()
    val displayedFlight = BehaviorSubject.create<FlightInfo>()

    private val searching = PublishSubject.create<Boolean>()
    fun isSearching() = searching

    var searchQuery: String? = null

    var flightIdentifier: String?

    private val pattern = Pattern.compile("^[A-Za-z0-9]{2,}[0-9]{1,}$")
    val airportCode: String?
    val flightNumber: String?
    val terminalCode: String?

    init {
        // Construction fails with IllegalArgumentException when the airport code extra is absent.
        if(!intent.hasExtra(FlightDetailActivity.getAirportCode())){
            throw IllegalArgumentException("Airport code is mandatory to start flight search and " +
                    "the key name is:  ${FlightDetailActivity.getAirportCode()}")
        }
        this.airportCode = intent.extras?.getString(FlightDetailActivity.getAirportCode())
        this.flightNumber = intent.extras?.getString(FlightDetailActivity.getFlightNumber(), null)
        this.terminalCode = intent.extras?.getString(FlightDetailActivity.getTerminalCode(), null)
        this.flightIdentifier = intent.extras?.getString(FlightDetailActivity.getFlightIdentifier(), null)
    }

    /**
     * Completes both behaviour subjects; the searching subject is left open.
     */
    fun clear(){
        flightSearchResult.onComplete()
        displayedFlight.onComplete()
    }

    /**
     * The whole input must be two or more letters or digits followed by one or more digits:
     * "BA123" matches, "B1" does not.
     */
    fun validFlightInput(flightInput: String) = pattern.matcher(flightInput).matches()
}
