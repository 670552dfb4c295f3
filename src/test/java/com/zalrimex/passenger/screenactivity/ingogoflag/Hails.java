package com.zalrimex.passenger.screenactivity.ingogoflag;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/** A cab hailed on the street near the passenger (the stand-in's control interface) and the device's position. */
public final class Hails {

    /** Where the passenger stands: Sydney's CBD. */
    static final double LATITUDE = -33.8688, LONGITUDE = 151.2093;

    private Hails() {
    }

    /** Lets the program read the device's position. */
    public static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Runs the main thread, the device reporting a fix where the passenger stands, until the condition holds or 20 s pass. */
    public static boolean idleHereUntil(BooleanSupplier condition) throws InterruptedException {
        return idleAtUntil(LATITUDE, LONGITUDE, condition);
    }

    /** As idleHereUntil, the passenger standing at the point. */
    public static boolean idleAtUntil(double latitude, double longitude, BooleanSupplier condition) throws InterruptedException {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        return Host.idleUntil(() -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locations).simulateLocation(fix);
            return condition.getAsBoolean();
        }, 20_000);
    }

    /** A trip hailed where the passenger stands, now due for payment; waits up to a minute for a free cab. */
    public static JsonObject hail(String meterAmount) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            JsonObject reply = post("/control/hail", "{\"latitude\":" + LATITUDE + ",\"longitude\":" + LONGITUDE + ",\"meterAmount\":" + meterAmount + "}");
            if (reply.get("data").isJsonObject()) {
                return reply.getAsJsonObject("data");
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(reply);
            }
            Thread.sleep(2000);
        }
    }

    /** The driver ends the trip (paid in the cab), which frees the cab for other tests. */
    public static void end(JsonObject hail) throws Exception {
        post("/control/booking/" + hail.get("bookingReference").getAsString() + "/completed", "{}");
    }

    /** The trip's status on the server. */
    public static String status(JsonObject hail) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:8990/control/bookings").build()).execute()) {
            for (JsonElement booking : JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("data")) {
                if (booking.getAsJsonObject().get("bookingReference").equals(hail.get("bookingReference"))) {
                    return booking.getAsJsonObject().get("status").getAsString();
                }
            }
            return null;
        }
    }

    /** The row showing the hailed cab's plate, once the flag screen lists it, else -1. */
    public static int row(Activity flag, JsonObject hail) {
        ListView list = flag.findViewById(R.id.discoverable_bookings);
        String plate = hail.getAsJsonObject("driver").get("vehiclePlate").getAsString();
        for (int i = 0; i < list.getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            if (row.getText().toString().startsWith(plate)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the list's row. */
    public static void tapRow(Activity screen, int list, int position) {
        ListView view = screen.findViewById(list);
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        Host.idle();
    }

    /** From landing: the corporate-payment link, then the hailed cab's row once listed; returns the flag screen. */
    public static Activity pick(Activity landing, JsonObject hail) throws Exception {
        Accounts.tap(landing, R.id.corporate_link);
        Activity flag = Host.next();
        idleHereUntil(() -> row(flag, hail) >= 0);
        tapRow(flag, R.id.discoverable_bookings, row(flag, hail));
        return flag;
    }

    /** As pick, then Confirm; returns the screen the program goes to. */
    public static Activity claim(Activity landing, JsonObject hail) throws Exception {
        Activity flag = pick(landing, hail);
        Accounts.tap(flag, R.id.top_action_bar_primary_action);
        return Accounts.next();
    }

    private static JsonObject post(String path, String json) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:8990" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
