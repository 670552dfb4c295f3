/*
 * Drives the splash screen launched through Host in three scenarios: with both location providers
 * disabled, with an item picked from the environment menu, and with app-version update events
 * posted on the application's bus. Each test reads its outcome from Robolectric's latest dialog,
 * the next started activity or the application's preferences, so the assertions depend on which
 * dialog was created last and on the order of the posts.
 */
package com.zalrimex.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.zalrimex.passenger.environment.Environment;
import com.zalrimex.passenger.event.AppVersionUpdateEvent;
import com.zalrimex.passenger.model.Update;
import com.zalrimex.passenger.screenactivity.forceupdate.ForceUpdateActivity;
import com.zalrimex.passenger.screenactivity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1's location check, job 2 (environment menu) and job 48 (app-version update) on the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Every helper reads the same Robolectric application, cast to the program's Application so
     * that its bus and preferences repository can be reached.
     */
    private static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    /**
     * Depth-first search for the first AdapterView in a view tree: the view itself if it is one,
     * otherwise each ViewGroup child in order. Returns null when the tree holds none, including
     * when the view is neither an AdapterView nor a ViewGroup.
     */
    private static AdapterView<?> list(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void withLocationOffTheSplashWaitsAndSaysSo() throws Exception {
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched off before launch, so the splash sees them off as it starts;
        // a showing dialog is then expected in place of the Join button.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity splash = Host.launch();
        assertFalse(Host.describe(splash), Host.describe(splash).contains("[Join]"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theEnvironmentMenuRestartsOnTheChosenEnvironment() throws Exception {
        Activity splash = Host.launch();
        Accounts.tap(splash, R.id.environment_menu);
        Dialog sheet = ShadowDialog.getLatestDialog();
        AdapterView<?> items = list(sheet.getWindow().getDecorView());
        // Picks position 1, which the preference check below expects to be the localhost entry;
        // clicking through the AdapterView runs its item-click listener as a tap would.
        items.performItemClick(items.getChildAt(1), 1, items.getItemIdAtPosition(1));
        Host.idle();
        Activity restarted = Host.next();
        assertTrue(restarted instanceof SplashActivity);
        // The stored value is the chosen menu item's resource id, and 0 is the default read back
        // when nothing was stored.
        assertEquals(R.id.environment_localhost, app().sharedPreferencesRepository.getInt("environment", 0));
        // The restarted screen's environment field is private, so reflection reads it; renaming
        // that field breaks this test at run time, not at compile time.
        java.lang.reflect.Field environment = SplashActivity.class.getDeclaredField("environment");
        environment.setAccessible(true);
        assertEquals("Localhost", ((Environment) environment.get(restarted)).getName());
    }

    /**
     * Parses the JSON into an Update with Gson, posts it on the app's bus with the flag set to
     * true, then idles so that subscribers run before the caller asserts.
     */
    private static void post(String update) {
        app().bus.post(new AppVersionUpdateEvent(new Gson().fromJson(update, Update.class), true));
        Host.idle();
    }

    @Test
    public void aNewerVersionIsOfferedOnceAndAMandatoryOneForcesTheUpdate() throws Exception {
        Host.launch();
        assertNull(ShadowDialog.getLatestDialog());
        // 4.6.8 must not be offered while 4.10.0 must be, so versions have to compare part by part
        // as numbers: compared as text, "4.10.0" sorts before "4.6.8".
        post("{\"version\":\"4.6.8\",\"type\":\"OPTIONAL\",\"url\":\"http://127.0.0.1:8990/download\"}");
        assertNull(ShadowDialog.getLatestDialog());
        post("{\"version\":\"4.10.0\",\"type\":\"OPTIONAL\",\"url\":\"http://127.0.0.1:8990/download\"}");
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.dismiss();
        // The same optional version again after dismissal: the latest dialog is still the
        // dismissed one, so no second offer was made.
        post("{\"version\":\"4.10.0\",\"type\":\"OPTIONAL\",\"url\":\"http://127.0.0.1:8990/download\"}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A mandatory type opens ForceUpdateActivity rather than a dialog, and that screen's
        // button must start an activity whose data is the update's url.
        post("{\"version\":\"5.0\",\"type\":\"MANDATORY\",\"url\":\"http://127.0.0.1:8990/download\"}");
        Activity force = Host.next();
        assertTrue(force instanceof ForceUpdateActivity);
        Accounts.tap(force, R.id.force_update_button);
        assertEquals("http://127.0.0.1:8990/download", shadowOf(force).getNextStartedActivity().getDataString());
    }
}
