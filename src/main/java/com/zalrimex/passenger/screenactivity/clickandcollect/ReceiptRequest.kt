/*
 * Request for an upload URL; the mime type defaults to image/jpeg, and the passenger reference is
 * optional.
 */
package com.zalrimex.passenger.screenactivity.clickandcollect

data class ReceiptRequest(
    val fareQuoteReference: String,
    val type: String,
    val mimeType: String = "image/jpeg",
    var passengerReference: String? = null
)
