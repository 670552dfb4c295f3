package com.zalrimex.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.PaymentOption;
import com.zalrimex.passenger.model.TripPayment;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;

import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowMediaPlayer;

/** A signed-in passenger's bookings, made through the program's own API service, and the driver's side through /control. */
public final class Bookings {

    /** Central Station, where the device is and the cab is booked from. */
    public static final double LATITUDE = -33.882844, LONGITUDE = 151.206641;

    private Bookings() {
    }

    private static final List<ServiceController<? extends Service>> SERVICES = new ArrayList<>();

    /**
     * Stops the services started and forgets the receivers of local broadcasts (a static that
     * outlives a test), so an earlier test's socket and screens take no later test's pushes.
     */
    public static void stopServices() throws ReflectiveOperationException {
        for (ServiceController<? extends Service> service : SERVICES) {
            service.destroy();
        }
        SERVICES.clear();
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Joins a new passenger, starts the services, books a cab now and returns the screen the
     * program opens for it.
     */
    public static Activity waitForCab() throws Exception {
        Accounts.join();
        // A new passenger's landing opens profile selection first.
        Accounts.next();
        startServices();
        // The socket is up once the agent has its connection; then the booking is made.
        Host.idleUntil(() -> false, 1500);
        bookNow();
        return Accounts.next();
    }

    /** Books a cab as waitForCab() does, lets a driver accept it and returns the trip screen the program moves to. */
    public static Activity driverFound() throws Exception {
        drive(reference(waitForCab()), "driverFound", "{}");
        return Accounts.next();
    }

    /** The reference of the booking the screen shows. */
    public static String reference(Activity screen) {
        return screen.getIntent().getStringExtra("booking.reference");
    }

    /** The booking's status on the server. */
    public static String status(String reference) throws Exception {
        for (JsonElement booking : JsonParser.parseString(read("bookings")).getAsJsonObject().getAsJsonArray("data")) {
            if (booking.getAsJsonObject().get("bookingReference").getAsString().equals(reference)) {
                return booking.getAsJsonObject().get("status").getAsString();
            }
        }
        return null;
    }

    /** Ends the booking on the server whatever its state (a driver freed for other tests), and stops the services. */
    public static void end(String reference) throws Exception {
        stopServices();
        for (String action : new String[]{"expired", "driverCancelled", "completed"}) {
            drive(reference, action, "{}");
        }
    }

    private static final List<ShadowMediaPlayer> PLAYERS = new ArrayList<>();

    /** The raw resources of the sounds played since startServices(), in order. */
    public static List<Integer> sounds() {
        List<Integer> sounds = new ArrayList<>();
        for (ShadowMediaPlayer player : PLAYERS) {
            sounds.add(player.getSourceResId());
        }
        return sounds;
    }

    /**
     * Starts the services the program asked for (the socket), as a device does, puts the device
     * at Central Station with location allowed and lets it play any sound or video (a second long).
     */
    public static void startServices() {
        PLAYERS.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> PLAYERS.add(shadow));
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                SERVICES.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LATITUDE);
        here.setLongitude(LONGITUDE);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** Central Station to the Opera House. */
    private static final String ROUTE = "pickupLocation: {placeName: 'Central Station', streetNumber: '1', addressLine1: 'Eddy Avenue', suburb: 'Haymarket', state: 'NSW', postcode: '2000', latitude: '" + LATITUDE + "', longitude: '" + LONGITUDE + "'},"
            + " destinationLocation: {placeName: 'Sydney Opera House', streetNumber: '2', addressLine1: 'Bennelong Point', suburb: 'Sydney', state: 'NSW', postcode: '2000', latitude: '-33.856784', longitude: '151.215297'}";

    /**
     * Books a cab now from Central Station to the Opera House, paying the driver, through the
     * program's API service (a fare first, then the booking) and returns its reference.
     */
    public static String bookNow() throws Exception {
        return book(new Gson().fromJson("{bookingType: BOOKING, requestedPickupType: NOW, serviceType: CAB, vehicleType: ANY, vehicleOptionTypes: [], " + ROUTE + "}", Booking.class));
    }

    /** Books the same trip as bookNow() for a pickup the minutes ahead (0: now) and returns its reference. */
    public static String book(int minutesAhead) throws Exception {
        return book(minutesAhead, "ANY", null);
    }

    /** As book(int), in the cab type, with the note for the driver (null: none). */
    public static String book(int minutesAhead, String vehicleType, String note) throws Exception {
        Booking request = new Gson().fromJson("{bookingType: BOOKING, serviceType: CAB, vehicleOptionTypes: [], " + ROUTE + "}", Booking.class);
        request.setVehicleType(vehicleType);
        request.setAdditionalInfo(note);
        request.setRequestedPickupDateTime(DateTime.now().plusMinutes(minutesAhead));
        return book(request);
    }

    private static String book(Booking request) throws Exception {
        PassengerApiService api = new BasePresenter((Application) RuntimeEnvironment.getApplication()).passengerApiService;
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
        return booked.get().getBookingReference();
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

    /** Plays the driver's side: POST /control/booking/{reference}/{action} with the body; returns the reply. */
    public static JsonObject drive(String reference, String action, String body) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:8990/control/booking/" + reference + "/" + action)
                .post(RequestBody.create(MediaType.get("application/json"), body)).build()).execute()) {
            JsonElement reply = JsonParser.parseString(response.body().string());
            return reply.isJsonObject() ? reply.getAsJsonObject() : new JsonObject();
        }
    }
}
