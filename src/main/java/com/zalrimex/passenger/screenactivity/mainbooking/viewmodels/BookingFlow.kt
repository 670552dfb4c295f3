/*
 * Lists the steps of the booking flow in order, from no activity through address, time, fare and
 * route selection to ready to book.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.viewmodels

enum class BookingFlow {
    None,
    SelectingFromAddress,
    ConfirmingAddressAndProfile,
    SelectingToAddress,
    SelectingDateTime,
    RequestingFare,
    FareUpdated,
    SelectingRoute,
    ReadyToBook
}
