/*
 * Turns nullable attempt and retry counts into verification flags, treating null as none left.
 */
package com.zalrimex.passenger.model

data class CardVerificationInfo(val remainingAttempts: Int?, val remainingRetries: Int?) {

  val canVerify: Boolean
    get() {
      return remainingRetries != null && remainingRetries > 0
    }

  val shouldVerify: Boolean
    get()  {
      return remainingAttempts != null && remainingAttempts > 0
    }

  /**
   * For example, remainingAttempts 0 and remainingRetries 2 give true, while null attempts give
   * false.
   */
  val shouldCharge: Boolean
    get() = canVerify && remainingAttempts == 0
}
