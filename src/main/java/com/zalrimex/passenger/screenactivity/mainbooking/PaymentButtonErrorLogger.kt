/*
 * Logs a payment-button stream error at debug level with a fixed message, then drops it.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object PaymentButtonErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.d(t, "select payment button error. ")
    }
}
