/*
 * Holds two observable flags, finding-again enabled and book notification shown, each starting
 * false. Getters and setters read and write TrackableBoolean values, so anything bound to them can
 * follow changes.
 */
package com.zalrimex.passenger.screenactivity.findingcab;

import com.bindroid.trackable.TrackableBoolean;

public class FindingCabViewModel {
    private TrackableBoolean isFindingAgainEnable = new TrackableBoolean(false);

    private TrackableBoolean hasShownBookNotification = new TrackableBoolean(false);

    public boolean getIsFindingAgainEnable() {
        return isFindingAgainEnable.get();
    }

    public void setIsFindingAgainEnable(boolean isFindingAgainEnable) {
        this.isFindingAgainEnable.set(isFindingAgainEnable);
    }

    public boolean getHasShownBookNotification() {
        return hasShownBookNotification.get();
    }

    public void setHasShownBookNotification(boolean hasShownBookNotification) {
        this.hasShownBookNotification.set(hasShownBookNotification);
    }
}
