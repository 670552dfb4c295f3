// Stands in for the bindroid library (com.bindroid), which is not served on Maven Central.
package com.bindroid.trackable;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A list whose reads are tracked and whose changes update the trackers (once per call). */
public class TrackableCollection<T> extends AbstractList<T> {
    private final Trackable trackable = new Trackable();
    private final List<T> items = new ArrayList<>();

    public void track() {
        trackable.track();
    }

    public void updateTrackers() {
        trackable.updateTrackers();
    }

    @Override
    public T get(int index) {
        track();
        return items.get(index);
    }

    @Override
    public int size() {
        track();
        return items.size();
    }

    @Override
    public T set(int index, T item) {
        T old = items.set(index, item);
        updateTrackers();
        return old;
    }

    @Override
    public void add(int index, T item) {
        items.add(index, item);
        updateTrackers();
    }

    @Override
    public T remove(int index) {
        T old = items.remove(index);
        updateTrackers();
        return old;
    }

    @Override
    public boolean addAll(Collection<? extends T> added) {
        boolean changed = items.addAll(added);
        updateTrackers();
        return changed;
    }

    @Override
    public void clear() {
        items.clear();
        updateTrackers();
    }
}
