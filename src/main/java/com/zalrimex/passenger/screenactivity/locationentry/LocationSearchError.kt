/*
 * Throwable that carries a search type string with its message and cause.
 */
package com.zalrimex.passenger.screenactivity.locationentry

class LocationSearchError(message: String?, cause: Throwable?, val searchType: String) : Throwable(message, cause)
