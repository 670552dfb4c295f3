// Stands in for the bindroid library (com.bindroid), which is not served on Maven Central.
package com.bindroid.trackable;

import com.bindroid.utils.ObjectUtilities;

/** A tracked value: get() is tracked, set(..) of a different value updates the trackers. */
public class TrackableField<T> extends Trackable {
    private T value;

    public TrackableField() {
    }

    public TrackableField(T value) {
        this.value = value;
    }

    public T get() {
        track();
        return value;
    }

    public void set(T value) {
        if (!ObjectUtilities.equals(this.value, value)) {
            this.value = value;
            updateTrackers();
        }
    }
}
