package com.zalrimex.passenger;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrimex.passenger.model.Address;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.PaymentOption;
import com.zalrimex.passenger.model.TripPayment;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.robolectric.RuntimeEnvironment;

/**
 * The signed-in passenger as the stand-in servers see it, bookings made through the program's own
 * API service, and the control interface that plays the driver's side.
 */
public final class StandIn {

    private StandIn() {
    }

    private static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    /** The program's own preferences store. */
    public static SharedPreferencesRepository preferences() {
        return app().sharedPreferencesRepository;
    }

    /** The signed-in passenger's reference. */
    public static String passengerRef() {
        return new UserRepository(app().sharedPreferencesRepository).getPassengerReference();
    }

    /** What the server holds on the signed-in passenger (GET /control/passenger/{ref}). */
    public static JsonObject passenger() throws IOException {
        return JsonParser.parseString(control("GET", "passenger/" + passengerRef(), null)).getAsJsonObject().getAsJsonObject("data");
    }

    /** Sends a control request ("booking/{b}/expired", ...); a null body makes it a GET. Returns the reply. */
    public static String control(String method, String path, String body) throws IOException {
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:8990/control/" + path);
        if (body != null) {
            request.method(method, RequestBody.create(MediaType.get("application/json"), body));
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * A cab from the city to Bondi Junction now, paid to the driver: quoted, then booked as the
     * booking screen does it. Returns its reference.
     */
    public static String bookNow() throws Exception {
        Booking booking = new Booking.Builder()
                .pickupLocation(new Address.Builder().latitude("-33.8688").longitude("151.2093").build())
                .destinationLocation(new Address.Builder().latitude("-33.8915").longitude("151.2767").build())
                .requestedPickupDateTime(DateTime.now()).serviceType("CAB").vehicleType("ANY").build();
        Booking quote = await(app().passengerApiService.getEstimateBookingFare(booking));
        for (PaymentOption option : quote.getRouteOptions().get(0).getPaymentOptions()) {
            if ("OTHER".equals(option.getType())) {
                booking.setPassengerTripPayment(new TripPayment(option));
            }
        }
        Booking created = await(app().passengerApiService.createBooking(booking));
        app().passengerApiService.updateBookingInTheList(created);
        return created.getBookingReference();
    }

    private static <T> T await(Observable<T> request) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        request.subscribe(result::set, Throwable::printStackTrace);
        Host.idleUntil(() -> result.get() != null, 10_000);
        return result.get();
    }
}
