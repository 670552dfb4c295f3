/*
 * Logs any camera-move Rx error at debug level, then lets it go.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object MoveCameraErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.d(t)
    }
}
