/*
 * Holds one location search outcome as an address and an airport landmark, either nullable.
 */
package com.zalrimex.passenger.screenactivity.locationentry

import com.zalrimex.passenger.model.Address
import com.zalrimex.passenger.model.AirportLandmark

class LocationSearchResult(val address: Address?, val airportLandmark: AirportLandmark?)
