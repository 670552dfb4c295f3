/*
 * Parcelable pair of passenger and fare references, passed between Android components through
 * Parcelize.
 */
package com.zalrimex.passenger.screenactivity.clickandcollect

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ReceiptData(val passengerReference: String, val fareReference: String) : Parcelable
