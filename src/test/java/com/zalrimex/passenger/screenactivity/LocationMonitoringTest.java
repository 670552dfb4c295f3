/*
 * Checks two prompts on the first screen after sign-up. The provider helper flips one location
 * provider in the shadow LocationManager and sends the providers-changed broadcast, as a device
 * would. The location prompt must appear only once both GPS and network are off, and its button
 * must open the location source settings. The second test subscribes to the presenter's location
 * stream and expects a prompt whose button opens the app's details settings.
 */
package com.zalrimex.passenger.screenactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 46: location turned off, or its permission missing, is noticed and the passenger sent to the settings. */
@RunWith(RobolectricTestRunner.class)
public class LocationMonitoringTest {

    private static void provider(String name, boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(name, on);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        Host.idle();
    }

    /**
     * Reads the dialog's standard message view; the comparisons below depend on its exact wording.
     */
    private static String message(AlertDialog prompt) {
        return ((TextView) prompt.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void locationTurnedOffAsksToTurnItOnInSettings() throws Exception {
        Accounts.join();
        Accounts.next();
        // Network is turned on and earlier dialogs are cleared first, so the null check after GPS
        // goes off proves that one enabled provider is enough to avoid the prompt.
        provider(LocationManager.NETWORK_PROVIDER, true);
        ShadowAlertDialog.reset();
        provider(LocationManager.GPS_PROVIDER, false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        provider(LocationManager.NETWORK_PROVIDER, false);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location services are off. Turn them on to find taxis near you.", message(prompt));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    /** A screen that wants the location without the permission sends the passenger to the app's settings. */
    @Test
    public void locationWithoutThePermissionAsksForItInSettings() throws Exception {
        Accounts.join();
        BaseActivity screen = (BaseActivity) Accounts.next();
        ShadowAlertDialog.reset();
        // The empty error handler keeps an error from the stream from surfacing as an unhandled
        // RxJava exception; only the dialog matters here.
        screen.presenter.locationService.getUpdatedLocation().subscribe(location -> { }, error -> { });
        // The prompt appears asynchronously, so the test polls for it for up to ten seconds.
        assertTrue(Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10_000));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The app needs permission to use your location to find taxis near you.", message(prompt));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }
}
