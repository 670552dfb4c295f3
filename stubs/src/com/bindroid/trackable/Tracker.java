// Stands in for the bindroid library (com.bindroid), which is not served on Maven Central.
package com.bindroid.trackable;

/** Told once when a Trackable it read (see Trackable.track(Tracker, Action)) changes. */
public interface Tracker {
    void update();
}
