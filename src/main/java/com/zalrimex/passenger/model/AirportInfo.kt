/*
 * Plain holder for an airport's name, code and terminal.
 */
package com.zalrimex.passenger.model

data class AirportInfo(val name: String, val code: String, val terminal: String)
