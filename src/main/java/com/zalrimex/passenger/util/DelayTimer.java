/*
 * Abstract CountDownTimer whose interval equals its delay, so subclasses act only in onFinish.
 */
package com.zalrimex.passenger.util;

import android.os.CountDownTimer;

public abstract class DelayTimer extends CountDownTimer {
    public DelayTimer(long delay) {
        super(delay, delay);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Do nothing
    }
}
