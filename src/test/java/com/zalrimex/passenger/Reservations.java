package com.zalrimex.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.PaymentOption;
import com.zalrimex.passenger.model.TripPayment;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * A joined passenger's bookings, made through the program's own booking API client (a fare, then
 * the booking, paying the driver) as the booking screen does, and the driver's side through the
 * stand-in's control interface.
 */
public final class Reservations {

    /** Central Station to the Opera House. */
    public static final String CITY = "pickupLocation: {placeName: 'Central Station', streetNumber: '1', addressLine1: 'Eddy Avenue',"
            + " suburb: 'Haymarket', state: 'NSW', postcode: '2000', latitude: '-33.882844', longitude: '151.206641'},"
            + " destinationLocation: {placeName: 'Sydney Opera House', streetNumber: '2', addressLine1: 'Bennelong Point',"
            + " suburb: 'Sydney', state: 'NSW', postcode: '2000', latitude: '-33.856784', longitude: '151.215297'}";

    private static final List<ServiceController<? extends Service>> SERVICES = new ArrayList<>();

    private Reservations() {
    }

    /**
     * Starts the services the program asked for (the socket agent), as the system does, ending
     * earlier ones, and puts the device at Central Station with location allowed.
     */
    public static void startServices() throws ClassNotFoundException {
        stopServices();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            SERVICES.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-33.882844);
        here.setLongitude(151.206641);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** Ends the services started, so no socket of this test feeds a later one. */
    public static void stopServices() {
        for (ServiceController<? extends Service> service : SERVICES) {
            service.destroy();
        }
        SERVICES.clear();
    }

    /**
     * Books the trip (JSON fields as {@link #CITY}, plus any others) for the minutes ahead (0: now)
     * and returns the booking the server made.
     */
    public static Booking book(String trip, int minutesAhead) throws Exception {
        PassengerApiService api = new BasePresenter((Application) RuntimeEnvironment.getApplication()).passengerApiService;
        Booking request = new Gson().fromJson("{bookingType: BOOKING, serviceType: CAB, vehicleType: ANY, vehicleOptionTypes: [], " + trip + "}", Booking.class);
        request.setRequestedPickupDateTime(DateTime.now().plusMinutes(minutesAhead));
        AtomicReference<Booking> booked = new AtomicReference<>();
        api.getEstimateBookingFare(request).flatMap(fare -> {
            for (PaymentOption option : fare.getRouteOptions().get(0).getPaymentOptions()) {
                if ("OTHER".equals(option.getPaymentMethodReference())) {
                    fare.setPassengerTripPayment(new TripPayment(option));
                }
            }
            return api.createBooking(fare);
        }).subscribe(booked::set);
        Host.idleUntil(() -> booked.get() != null, 15_000);
        return booked.get();
    }

    /** The booking as the program's booking API client gets it. */
    public static Booking fetch(String reference) throws Exception {
        PassengerApiService api = new BasePresenter((Application) RuntimeEnvironment.getApplication()).passengerApiService;
        AtomicReference<Booking> found = new AtomicReference<>();
        api.getBooking(reference).subscribe(found::set);
        Host.idleUntil(() -> found.get() != null, 10_000);
        return found.get();
    }

    /** Plays the driver's side: POST /control/booking/{reference}/{action}. */
    public static void drive(String reference, String action) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:8990/control/booking/" + reference + "/" + action)
                .post(RequestBody.create(MediaType.get("application/json"), "{}")).build()).execute()) {
            response.body().string();
        }
    }

    /** The booking's status on the server. */
    public static String status(String reference) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:8990/control/bookings").build()).execute()) {
            String all = response.body().string();
            int at = all.indexOf(reference);
            return at < 0 ? null : all.substring(at).replaceAll("(?s).*?\"status\"\\s*:\\s*\"([A-Z_]+)\".*", "$1");
        }
    }
}
