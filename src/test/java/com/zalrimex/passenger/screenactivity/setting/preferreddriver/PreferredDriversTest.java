/*
 * Marks the driver of a completed trip as preferred and checks the preferred list twice: from the
 * completed-trip screen and from the settings row. It then removes the driver after confirming a
 * dialog. The driver's name is looked up in the bookings data by booking reference. The @After
 * method ends the booking whose reference the test stored.
 */
package com.zalrimex.passenger.screenactivity.setting.preferreddriver;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Bookings;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.Rides;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferredDriversTest {

    /**
     * The completed trip's booking reference, stored by the test and read by endBooking
     * afterwards.
     */
    private String booking;

    @After
    public void endBooking() throws Exception {
        Bookings.end(booking);
    }

    /** Job 28: the driver of a completed trip becomes a preferred driver, listed also from settings, and is removed after confirming. */
    @Test
    public void theTripsDriverIsPreferredListedInSettingsAndRemoved() throws Exception {
        Activity completed = Rides.completed();
        // The assignment inside the call stores the reference for endBooking before the driver is
        // looked up.
        String driver = driverOf(booking = Bookings.reference(completed));
        Accounts.tap(completed, R.id.prefer_driver_button);
        Activity preferred = Host.next();
        ListView list = preferred.findViewById(R.id.preferred_driver_list);
        assertTrue(Host.describe(preferred), Host.idleUntil(() -> list.getCount() == 1 && Host.describe(preferred).contains(driver), 10_000));

        // Opened from the settings row, the list shows the driver too.
        preferred.finish();
        Host.back();
        Accounts.tap(completed, R.id.start_again_button);
        Accounts.tap(Host.next(), R.id.configure_button);
        Accounts.tap(Host.next(), R.id.activity_settings_option_preferred_driver_text_view);
        Activity again = Host.next();
        ListView sameList = again.findViewById(R.id.preferred_driver_list);
        assertTrue(Host.describe(again), Host.idleUntil(() -> sameList.getCount() == 1 && Host.describe(again).contains(driver), 10_000));

        Accounts.tap(again, R.id.preferred_driver_remove);
        // Removing asks for confirmation, and the latest dialog's positive button gives it.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.describe(again), Host.idleUntil(() -> sameList.getCount() == 0, 10_000));
        // With no drivers left, the list's empty-state text is shown.
        assertTrue(again.findViewById(R.id.preferred_driver_empty_text_view).isShown());
    }

    private static String driverOf(String booking) throws Exception {
        // Reads the "bookings" JSON, takes its "data" array and returns the "driver" of the entry
        // whose "bookingReference" matches; it returns null when no entry matches.
        for (JsonElement e : JsonParser.parseString(Bookings.read("bookings")).getAsJsonObject().getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("bookingReference").getAsString().equals(booking)) {
                return e.getAsJsonObject().get("driver").getAsString();
            }
        }
        return null;
    }
}
