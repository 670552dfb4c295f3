package com.zalrimex.passenger.util.bindroid;

import android.os.Handler;
import android.os.Looper;

import com.bindroid.trackable.Trackable;
import com.bindroid.trackable.Tracker;
import com.bindroid.utils.Action;
import com.bindroid.utils.Property;
import com.bindroid.utils.WeakReflectedProperty;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import timber.log.Timber;

/**
 * Calls an action whenever a bindroid view model changes: one property (a dotted path such as
 * "Booking.Status", the action gets its new value) or any of its getters (the action gets the view
 * model). The returned watcher is already started; the action runs on changes only, never for the
 * value at start, and always on the main thread.
 */
public final class ViewModelBinder {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ViewModelBinder() {
    }

    @SuppressWarnings("unchecked")
    public static <T> ViewModelWatcher watch(Object viewModel, String propertyPath, final Action<T> onChange) {
        final Property<Object> property = new WeakReflectedProperty(viewModel, propertyPath);
        return start(new Watcher() {
            @Override
            Object read() {
                return property.getValue();
            }

            @Override
            void changed(Object value) {
                onChange.invoke((T) value);
            }
        });
    }

    public static ViewModelWatcher watchAll(final Object viewModel, final Action<Object> onChange) {
        return start(new Watcher() {
            @Override
            Object read() {
                for (Method getter : viewModel.getClass().getMethods()) {
                    if (isGetter(getter)) {
                        try {
                            getter.invoke(viewModel);
                        } catch (Exception e) {
                            Timber.d(e, "%s not watched", getter.getName());
                        }
                    }
                }
                return viewModel;
            }

            @Override
            void changed(Object value) {
                onChange.invoke(value);
            }
        });
    }

    private static boolean isGetter(Method method) {
        String name = method.getName();
        return method.getParameterTypes().length == 0
                && method.getDeclaringClass() != Object.class
                && !Modifier.isStatic(method.getModifiers())
                && method.getReturnType() != void.class
                && (name.startsWith("get") || name.startsWith("is"));
    }

    private static ViewModelWatcher start(Watcher watcher) {
        watcher.start();
        return watcher;
    }

    private abstract static class Watcher implements ViewModelWatcher {
        /** Each start or change tracks with a new Tracker; one from an earlier round does nothing. */
        private Tracker current;

        abstract Object read();

        abstract void changed(Object value);

        @Override
        public void start() {
            track();
        }

        @Override
        public void stop() {
            current = null;
        }

        @Override
        public boolean isWatching() {
            return current != null;
        }

        private Object track() {
            final Object[] value = new Object[1];
            final Tracker tracker = new Tracker() {
                @Override
                public void update() {
                    onMainThread(() -> {
                        if (current == this) {
                            changed(track());
                        }
                    });
                }
            };
            current = tracker;
            Trackable.track(tracker, ignored -> value[0] = read());
            return value[0];
        }
    }

    private static void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
