/*
 * Tap result: the tapped view, plus an error when the stream failed.
 */
package com.zalrimex.passenger.util.rx

import android.view.View

data class TapEvent(val view: View, val error: Throwable? = null)
