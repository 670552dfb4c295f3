/*
 * Acts as a Single source that checks the selected payment option's compliance mode. AUDIT passes
 * the booking straight through and DISALLOW fails with a policy violation. WARN shows a dialog
 * whose buttons finish the same emitter through the accept and decline listeners.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import android.app.AlertDialog
import com.zalrimex.passenger.model.Booking
import com.zalrimex.passenger.model.PaymentOption
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.TravelPolicyError
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class ComplianceModeValidator(val activity: MainBookingActivity, val selectedPaymentOption: PaymentOption, val booking: Booking): SingleOnSubscribe<Booking> {

    override fun subscribe(emitter: SingleEmitter<Booking>) {
        when (selectedPaymentOption.complianceMode) {
            PaymentOption.ComplianceMode.AUDIT -> emitter.onSuccess(booking)
            PaymentOption.ComplianceMode.WARN -> {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle("Warning")
                builder.setMessage("This booking is not covered by your business travel policy.\nYou may not be able to expense this trip.")
                        .setNegativeButton("Cancel",  ComplianceDeclineListener(emitter))
                        .setPositiveButton("Book anyway",  ComplianceAcceptListener(this, emitter))
                        .setCancelable(false)
                // The dialog is not cancelable, so back or outside taps cannot close it, and the
                // user must press one of the two buttons to produce a result.
                builder.show()
            }
            PaymentOption.ComplianceMode.DISALLOW -> {
                emitter.onError(TravelPolicyError.PolicyViolation)
            }
        }
    }

}
