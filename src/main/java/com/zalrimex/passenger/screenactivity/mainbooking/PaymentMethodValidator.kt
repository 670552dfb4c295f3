/*
 * Acts as a Single source that asks the user to confirm the chosen payment option whenever the
 * current routes offer an option requiring explicit selection. The dialog's buttons finish the
 * emitter through the accept and decline listeners.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import android.app.AlertDialog
import com.zalrimex.passenger.model.Booking
import com.zalrimex.passenger.model.PaymentOption
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class PaymentMethodValidator(val activity: MainBookingActivity, val selectedPaymentOption: PaymentOption, val booking: Booking): SingleOnSubscribe<Booking> {

    override fun subscribe(emitter: SingleEmitter<Booking>) {

        // Null routes, a null second element or no matching option all give null, so the booking
        // passes without a dialog.
        val po = activity.bookingViewModel.mapDetailViewModel.routesViewModel.routes.value?.second?.paymentOptions?.firstOrNull { p ->
            p.paymentMethodMode == PaymentOption.PaymentMethodMode.REQUIRE_SELECTION
        }

        po?.let {
            val builder = AlertDialog.Builder(activity)
            builder.setMessage(String.format("Please confirm your payment method : %s", selectedPaymentOption.displayName))
                .setNegativeButton("Cancel",  PaymentMethodDeclineListener(this, emitter))
                .setPositiveButton("Confirm",  PaymentMethodAcceptListener(this, emitter))
                .setCancelable(false)
            builder.show()
        } ?: run {
            emitter.onSuccess(booking)
        }

    }

}
