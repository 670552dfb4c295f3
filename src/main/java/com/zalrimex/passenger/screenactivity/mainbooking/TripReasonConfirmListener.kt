/*
 * Handles the trip reason dialog's positive button as a plain view listener. Because of this, the
 * dialog stays open until the entered reason meets the payment option's trip reason mode.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zalrimex.passenger.model.Booking
import com.zalrimex.passenger.model.PaymentOption
import io.reactivex.SingleEmitter

internal class TripReasonConfirmListener(private val validator: TripReasonValidator, private val tripReasonInputField: EditText,private val dialogTitleTextView: TextView, val emitter: SingleEmitter<Booking>, val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        val reason = tripReasonInputField.text.toString()
        // An empty reason is rejected only in REQUIRED mode; the title view then shows the error
        // and the emitter stays pending. A reason of only spaces is not empty and passes.
        if (reason.isEmpty() && validator.selectedPaymentOption.tripReasonMode == PaymentOption.TripReasonMode.REQUIRED) {
            dialogTitleTextView.text = "Sorry, your business travel policy requires you to provide a trip reason."
            dialogTitleTextView.visibility = View.VISIBLE
        } else {
            validator.booking.tripReason = reason
            emitter.onSuccess(validator.booking)
            dialog.dismiss()
        }
    }

}
