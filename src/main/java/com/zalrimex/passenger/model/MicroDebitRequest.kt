/*
 * Request carrying a verification amount, which is held as a string rather than a number.
 */
package com.zalrimex.passenger.model

data class MicroDebitRequest(
        val verificationAmount: String
)
