package com.zalrimex.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;



import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The host's part of running the program under Robolectric, as a device does it: start the
 * manifest's launcher activity, start each activity the program asks for, run the main thread
 * while background work (network calls to the stand-in servers) goes on, and show what is on the
 * screen.
 */
public final class Host {

    /** The screens started since launch, the front one last. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private Host() {
    }

    /**
     * What a device does when it installs and starts the program: grants the manifest's
     * install-time permissions and starts the manifest's content providers (the Facebook SDK
     * initialises itself in one).
     */
    @SuppressWarnings("unchecked")
    private static void install() throws ReflectiveOperationException, PackageManager.NameNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE, Manifest.permission.WAKE_LOCK);
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /**
     * Starts the MAIN/LAUNCHER activity of the manifest. A device would start a new process; here
     * static state outlives a test, and ButterKnife's click debounce stays shut when an earlier
     * test ended before the main looper ran its re-opening, so it is opened again.
     */
    public static Activity launch() throws Exception {
        screens.clear();
        install();
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /**
     * Starts the activities the program has asked for, the most recent request first (the order
     * Robolectric hands them back in), and returns the last started (the one on top), or null when
     * it asked for none. A new task clears the screens below it. System
     * screens (the permission prompt) are left unanswered.
     */
    public static Activity next() throws ClassNotFoundException {
        Activity top = null;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                top = start(intent);
            }
        }
        return top;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> screen : screens) {
                screen.get().finish();
            }
        }
        if (!screens.isEmpty() && !front().get().isFinishing()) {
            front().pause().stop();
        }
        screens.add(Robolectric.buildActivity(type, intent).setup());
        idle();
        return front().get();
    }

    private static ActivityController<? extends Activity> front() {
        return screens.get(screens.size() - 1);
    }

    /** Once the front screen has finished, brings back the one below it (as a device does) and returns it. */
    public static Activity back() {
        while (front().get().isFinishing()) {
            screens.remove(screens.size() - 1);
        }
        front().restart().resume();
        idle();
        return front().get();
    }

    /**
     * Runs what is due on the main thread, then lets one frame's time pass. The Choreographer is
     * paused at launch: left to move the clock on by itself, a looping animation (LoadingView's)
     * keeps idle() running for ever.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main thread until the condition holds or the time is up; says whether it held. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
        }
    }

    /** The visible texts of the screen, one a line; buttons in brackets, empty fields by their hint. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().trim();
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
                shown = "<" + text.getHint() + ">";
            }
            if (!shown.isEmpty()) {
                out.append(view instanceof Button ? "[" + shown + "]" : shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    /** Saves a PNG of the screen. */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /**
     * Once the front screen has finished, hands its result (code and data) to the screen below,
     * which started it for a result, as a device does; then brings that screen back and returns it.
     */
    public static Activity backWithResult() {
        Activity done = front().get();
        int below = screens.size() - 2;
        while (screens.get(below).get().isFinishing()) {
            below--;
        }
        shadowOf(screens.get(below).get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        return back();
    }

    /** The visible texts of a view (a dialog's window, a row), as describe(Activity) gives them. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString();
    }
}
