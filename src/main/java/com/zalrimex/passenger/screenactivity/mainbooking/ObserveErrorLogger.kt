/*
 * Debug-logs the Rx error it is given; the parameter is declared nullable.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object ObserveErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Timber.d(t)
    }
}
