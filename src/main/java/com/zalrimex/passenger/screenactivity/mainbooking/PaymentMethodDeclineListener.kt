/*
 * Cancel-button listener for the payment method confirmation dialog. It fails the pending Single
 * with TravelPolicyError.UserDecline, the same error the policy dialogs raise when the user
 * refuses.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import android.content.DialogInterface
import com.zalrimex.passenger.model.Booking
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.TravelPolicyError
import io.reactivex.SingleEmitter

internal class PaymentMethodDeclineListener(private val validator: PaymentMethodValidator, private val emitter: SingleEmitter<Booking>) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        emitter.onError(TravelPolicyError.UserDecline)
    }

}
