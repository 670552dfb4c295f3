package com.zalrimex.passenger.event;

/**
 * The mode is one of the WindowManager.LayoutParams.SOFT_INPUT_ADJUST_* values.
 */
public class SoftInputModeChangeRequiredEvent {

    private final int softInputMode;

    public SoftInputModeChangeRequiredEvent(int softInputMode) {
        this.softInputMode = softInputMode;
    }

    public int getSoftInputMode() {
        return softInputMode;
    }
}
