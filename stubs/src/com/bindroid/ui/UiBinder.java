// Stands in for the bindroid library (com.bindroid), which is not served on Maven Central.
package com.bindroid.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bindroid.BindingMode;
import com.bindroid.ValueConverter;
import com.bindroid.trackable.Trackable;
import com.bindroid.trackable.Tracker;
import com.bindroid.utils.Property;
import com.bindroid.utils.WeakReflectedProperty;

/**
 * Binds a target property (a Property, or a view's property by name such as "Text", "Visibility",
 * "Enabled", found by id under an Activity or View) to the property at a dotted path of a source
 * object. The target is set from the source now and again whenever a Trackable read while reading
 * the source changes; with TWO_WAY, changes of a tracked target are written back to the source.
 * Updates from another thread are applied on the main thread. An exception applying a value is
 * ignored (the property keeps its value), as bindroid's Binding does.
 */
public final class UiBinder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiBinder() {
    }

    public static void bind(Object root, int viewId, String viewProperty, Object source, String path, ValueConverter converter) {
        bind(root, viewId, viewProperty, source, path, BindingMode.ONE_WAY, converter);
    }

    public static void bind(Object root, int viewId, String viewProperty, Object source, String path, BindingMode mode) {
        bind(root, viewId, viewProperty, source, path, mode, new ValueConverter());
    }

    public static void bind(Object root, int viewId, String viewProperty, Object source, String path, BindingMode mode, ValueConverter converter) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(viewId) : ((View) root).findViewById(viewId);
        bind(new WeakReflectedProperty(view, viewProperty), source, path, mode, converter);
    }

    public static void bind(Property<?> target, Object source, String path, BindingMode mode) {
        bind(target, source, path, mode, new ValueConverter());
    }

    @SuppressWarnings("unchecked")
    public static void bind(Property<?> target, Object source, String path, BindingMode mode, ValueConverter converter) {
        new Binding((Property<Object>) target, new WeakReflectedProperty(source, path), mode, converter).start();
    }

    private static final class Binding {
        private final Property<Object> target;
        private final Property<Object> source;
        private final BindingMode mode;
        private final ValueConverter converter;
        private final Tracker sourceTracker = () -> onMainThread(this::sourceToTarget);
        private final Tracker targetTracker = () -> onMainThread(() -> trackTarget(true));

        Binding(Property<Object> target, Property<Object> source, BindingMode mode, ValueConverter converter) {
            this.target = target;
            this.source = source;
            this.mode = mode;
            this.converter = converter;
        }

        void start() {
            sourceToTarget();
            if (mode == BindingMode.TWO_WAY) {
                trackTarget(false);
            }
        }

        private void sourceToTarget() {
            Object[] value = new Object[1];
            Trackable.track(sourceTracker, ignored -> value[0] = source.getValue());
            Class<?> type = target.getPropertyType();
            try {
                target.setValue(asText(converter.convertToTarget(value[0], type), type));
            } catch (RuntimeException ignored) {
                // As bindroid does, a conversion or setter that fails leaves the target as it is.
            }
        }

        private void trackTarget(boolean writeBack) {
            Object[] value = new Object[1];
            Trackable.track(targetTracker, ignored -> value[0] = target.getValue());
            if (writeBack) {
                Class<?> type = source.getPropertyType();
                try {
                    source.setValue(asText(converter.convertToSource(value[0], type), type));
                } catch (RuntimeException ignored) {
                    // Likewise the source keeps its value.
                }
            }
        }
    }

    /** A value bound to a String or CharSequence property that is not one is given as its toString(). */
    private static Object asText(Object value, Class<?> type) {
        if (value != null && (type == String.class && !(value instanceof String)
                || type == CharSequence.class && !(value instanceof CharSequence))) {
            return value.toString();
        }
        return value;
    }

    private static void onMainThread(Runnable update) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            update.run();
        } else {
            MAIN.post(update);
        }
    }
}
