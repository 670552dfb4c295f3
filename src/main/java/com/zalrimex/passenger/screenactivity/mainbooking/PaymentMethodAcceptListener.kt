/*
 * Confirm-button listener for the payment method dialog; it completes the pending Single with the
 * validator's booking, unchanged.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import android.content.DialogInterface
import com.zalrimex.passenger.model.Booking
import io.reactivex.SingleEmitter

internal class PaymentMethodAcceptListener(private val validator: PaymentMethodValidator, val emitter: SingleEmitter<Booking>) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        emitter.onSuccess(validator.booking)
    }

}
