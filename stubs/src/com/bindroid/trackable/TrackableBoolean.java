// Stands in for the bindroid library (com.bindroid), which is not served on Maven Central.
package com.bindroid.trackable;

/** A tracked boolean, false unless given. */
public class TrackableBoolean extends Trackable {
    private boolean value;

    public TrackableBoolean() {
    }

    public TrackableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        track();
        return value;
    }

    public void set(boolean value) {
        if (this.value != value) {
            this.value = value;
            updateTrackers();
        }
    }
}
