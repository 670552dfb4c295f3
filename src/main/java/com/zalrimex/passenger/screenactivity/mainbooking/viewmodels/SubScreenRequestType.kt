/*
 * Names the sub-screens the booking flow can open, each given a distinct request code.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.viewmodels

enum class SubScreenRequestType(requestCode:Int) {
    FromAddress(1234),
    ToAddress(1235),
    FlightSearch(1236),
    UploadReceipt(1237)
}
