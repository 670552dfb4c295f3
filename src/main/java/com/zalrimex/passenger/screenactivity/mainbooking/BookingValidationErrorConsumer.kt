/*
 * Handles a failed booking validation. An Unexpected travel-policy error (matched by type) or the
 * PolicyViolation value (matched by equality) shows an error alert with the throwable's message,
 * and every throwable is then logged at debug level.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.TravelPolicyError
import com.zalrimex.passenger.service.notification.NotificationType
import io.reactivex.functions.Consumer
import timber.log.Timber

internal class BookingValidationErrorConsumer(private val listener: MainBookingActivity.BookingPaymentListener) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        val activity = listener.activity

        if (t is TravelPolicyError.Unexpected || t == TravelPolicyError.PolicyViolation) {
            activity.notificationService.showAlertNotification(NotificationType.ERROR, true, t.message, false)
        }

        Timber.d(t, "error validating booking")
    }
}
