// Stands in for the bindroid library (com.bindroid), which is not served on Maven Central.
package com.bindroid.trackable;

import com.bindroid.utils.Action;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A value that can be read under tracking. Trackable.track(tracker, action) records every Trackable
 * whose track() is called while the action runs and subscribes the tracker to them; the next
 * updateTrackers() of any of them calls the tracker's update() once (it then tracks again if it
 * wants further updates).
 */
public class Trackable {
    private static final ThreadLocal<Set<Trackable>> reading = new ThreadLocal<>();

    private final Set<Tracker> trackers = new LinkedHashSet<>();

    public static void track(Tracker tracker, Action<Void> action) {
        Set<Trackable> outer = reading.get();
        Set<Trackable> read = new LinkedHashSet<>();
        reading.set(read);
        try {
            action.invoke(null);
        } finally {
            reading.set(outer);
        }
        for (Trackable trackable : read) {
            synchronized (trackable.trackers) {
                trackable.trackers.add(tracker);
            }
        }
    }

    /** Marks this as read by the tracking in progress, if any. */
    public void track() {
        Set<Trackable> read = reading.get();
        if (read != null) {
            read.add(this);
        }
    }

    /** Tells every subscribed tracker that this changed, and forgets them. */
    public void updateTrackers() {
        List<Tracker> toUpdate;
        synchronized (trackers) {
            toUpdate = new ArrayList<>(trackers);
            trackers.clear();
        }
        for (Tracker tracker : toUpdate) {
            tracker.update();
        }
    }
}
