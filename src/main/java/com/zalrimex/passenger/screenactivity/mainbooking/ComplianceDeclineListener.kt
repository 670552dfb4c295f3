/*
 * Negative-button listener for the compliance warning dialog. It fails the pending Single with
 * TravelPolicyError.UserDecline, so the booking stops at the user's refusal.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import android.content.DialogInterface
import com.zalrimex.passenger.model.Booking
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.TravelPolicyError
import io.reactivex.SingleEmitter

internal class ComplianceDeclineListener(private val emitter: SingleEmitter<Booking>) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        emitter.onError(TravelPolicyError.UserDecline)
    }

}
