/*
 * Acts as a Single source that collects a trip reason when the selected payment option needs or
 * allows one. NOT_REQUIRED passes the booking straight through. Otherwise it shows the input
 * layout in a non-cancelable dialog: Cancel fails the emitter, and Book now is handed to
 * TripReasonConfirmListener to check and store the reason.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zalrimex.passenger.R
import com.zalrimex.passenger.model.Booking
import com.zalrimex.passenger.model.PaymentOption
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class TripReasonValidator(val activity: MainBookingActivity, val selectedPaymentOption: PaymentOption, val booking: Booking): SingleOnSubscribe<Booking> {

    override fun subscribe(emitter: SingleEmitter<Booking>) {
        when (selectedPaymentOption.tripReasonMode) {
            PaymentOption.TripReasonMode.NOT_REQUIRED -> emitter.onSuccess(booking)
            PaymentOption.TripReasonMode.OPTIONAL, PaymentOption.TripReasonMode.REQUIRED -> {
                // The layout is inflated with a null parent because the AlertDialog takes it
                // through setView.
                val layout: View = activity.layoutInflater.inflate(R.layout.input_field_with_title_view, null, false)
                val tripReasonInputField: EditText = layout.findViewById(R.id.tripReasonInputField)
                val dialogTitleTextView: TextView = layout.findViewById(R.id.dialogTitleTextView)

                val tripReasonDialogBuilder = AlertDialog.Builder(activity)
                tripReasonDialogBuilder.setView(layout)
                val tripReasonDialogTitle = if (selectedPaymentOption.tripReasonMode == PaymentOption.TripReasonMode.OPTIONAL) "Your trip reason (optional)" else "Your trip reason"
                val dialog = tripReasonDialogBuilder
                    .setMessage(tripReasonDialogTitle)
                    .setNegativeButton("Cancel", TripReasonDeclineListener(emitter))
                    .setPositiveButton("Book now", null)
                    .setCancelable(false)
                    .show()
                // If the subscriber disposes before the user answers, the dialog is dismissed
                // instead of being left on screen.
                emitter.setCancellable { dialog.dismiss() }

                // Own click listener so the dialog stays open when a required reason is missing
                val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                // getButton only returns the button after show() has built the dialog, so this
                // wiring must come after show(). The confirm listener dismisses the dialog itself
                // on success.
                positiveButton.setOnClickListener(TripReasonConfirmListener(this, tripReasonInputField, dialogTitleTextView, emitter, dialog))
                activity.showKeyboard(tripReasonInputField)
            }
        }
    }

}
