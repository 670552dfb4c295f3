/*
 * Runs when a booking is confirmed. It records the selected payment option on the captured booking
 * and publishes that booking as the current fare. It then either opens receipt upload for
 * click-and-collect or commits the emitted booking as a Book action.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import com.zalrimex.passenger.model.Booking
import com.zalrimex.passenger.model.PaymentOption
import com.zalrimex.passenger.model.TripPayment
import com.zalrimex.passenger.screenactivity.clickandcollect.UploadReceiptActivity
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.ActionType
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.SubScreenRequestType
import io.reactivex.functions.Consumer

internal class BookingConfirmConsumer(
    private val capturedBooking: Booking,
    private val selectedPaymentOption: PaymentOption,
    private val listener: MainBookingActivity.BookingPaymentListener
) : Consumer<Booking> {
    override fun accept(t: Booking) {
        val activity = listener.activity

        // This is set before onNext so that currentFare subscribers receive the booking with its
        // payment already attached.
        capturedBooking.passengerTripPayment = TripPayment(selectedPaymentOption)
        activity.bookingViewModel.run {
            currentFare.onNext(capturedBooking)

            if (clickAndCollect) {
                val extras = HashMap<String, String>()
                extras.put("zalrimex.booking.click_collect.data", selectedPaymentOption.fareReference)

                // The request code is the UploadReceipt ordinal, so reordering
                // SubScreenRequestType changes the code the result comes back with.
                activity.screenNavigator.navigateToScreenAndWaitForResult(activity, UploadReceiptActivity::class.java, extras, SubScreenRequestType.UploadReceipt.ordinal)
            } else {
                commitAction(t, ActionType.Book)
            }

        }
    }

}
