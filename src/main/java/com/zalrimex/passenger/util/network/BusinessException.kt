/*
 * A throwable that keeps the raw response string as its message.
 */
package com.zalrimex.passenger.util.network

class BusinessException(val rawResponse: String) : Throwable(rawResponse)
