/*
 * Card verification states; Gson reads and writes each constant under its upper-case JSON name.
 */
package com.zalrimex.passenger.model

import com.google.gson.annotations.SerializedName

enum class CardStatus(value: String) {
  @SerializedName("PENDING_VERIFICATION") PendingVerification("PENDING_VERIFICATION"),
  @SerializedName("ACTIVE") Active("ACTIVE"),
  @SerializedName("FAILED_VERIFICATION") FailedVerification("FAILED_VERIFICATION")
}
