/*
 * Pairs a flight with its arrival terminal landmark, which may be absent.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import com.zalrimex.passenger.model.FlightInfo
import com.zalrimex.passenger.model.Landmark

class ConnectedFlight(
        val flight: FlightInfo,
        val arrivalTerminal: Landmark?
)
