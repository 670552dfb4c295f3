package com.zalrimex.passenger;

import android.app.Activity;

import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.screenactivity.BasePresenter;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/** Trips that reach their end, for the screens that follow a trip (on top of Bookings). */
public final class Rides {

    private Rides() {
    }

    /** The booking's driver arrives and collects the passenger, the trip screen showing. */
    public static void collect(String booking) throws Exception {
        Bookings.drive(booking, "arrived", "{}");
        Bookings.drive(booking, "enRouteToDestination", "{}");
    }

    /** A new passenger books a cab now, is collected and the driver completes the trip; returns the screen shown. */
    public static Activity completed() throws Exception {
        String booking = Bookings.reference(Bookings.driverFound());
        collect(booking);
        Bookings.drive(booking, "completed", "{}");
        return Accounts.next();
    }

    /** The booking as the program's API service reads it from the server. */
    public static Booking booking(String reference) throws Exception {
        AtomicReference<Booking> booking = new AtomicReference<>();
        new BasePresenter((Application) RuntimeEnvironment.getApplication()).passengerApiService.getBooking(reference).subscribe(booking::set);
        Host.idleUntil(() -> booking.get() != null, 10_000);
        return booking.get();
    }

    /** GETs from the control interface (http://127.0.0.1:8990/control/PATH) and returns the reply. */
    public static String read(String path) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:8990/control/" + path).build()).execute()) {
            return response.body().string();
        }
    }
}
