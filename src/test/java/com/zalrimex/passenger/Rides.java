package com.zalrimex.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import com.zalrimex.passenger.model.Address;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.BookingType;
import com.zalrimex.passenger.model.PaymentOption;
import com.zalrimex.passenger.model.TripPayment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Trips for screen tests: a new passenger on landing books through the program's own booking API
 * client (as the booking screen does once it has a fare), and the stand-in's control interface
 * plays the driver.
 */
public final class Rides {

    /** The services running (the socket agent's), which a new launch ends as a new process would. */
    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();

    /** The last booking made; a new passenger's test ends it, freeing its driver, if it is still on. */
    private static String last;

    private Rides() {
    }

    /** Joins as a new personal passenger, says "maybe later" on welcome and returns landing. */
    public static Activity landing() throws Exception {
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        services.clear();
        if (last != null) {
            for (String action : new String[]{"expired", "driverCancelled", "completed"}) {
                try {
                    control("booking/" + last + "/" + action);
                } catch (AssertionError notFromThisStatus) {
                    // the booking has ended already, or ends with another action
                }
            }
            last = null;
        }
        Accounts.join();
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10_000);
        Accounts.tap(Host.next(), R.id.personal_profile_button);
        Accounts.tap(Host.next(), R.id.top_action_bar_primary_action);
        Activity landing = Host.back();
        services();
        return landing;
    }

    /**
     * Starts the services the program asked for and ends those it asked to stop, as the system
     * does (the socket agent runs its connection in a service).
     */
    @SuppressWarnings("unchecked")
    public static void services() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            for (ServiceController<? extends Service> service : new ArrayList<>(services)) {
                if (service.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    service.destroy();
                    services.remove(service);
                }
            }
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1));
        }
    }

    /** Runs the program (and its services) until it asks for another screen, starts it and returns it. */
    public static Activity next() throws Exception {
        Host.idleUntil(() -> {
            try {
                services();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        }, 15_000);
        return Host.next();
    }

    /**
     * Books a trip now from Central Station to the Opera House, paying the driver, and returns
     * the booking made (landing then opens the finding-a-cab screen).
     */
    public static Booking bookNow() throws Exception {
        Address from = new Address.Builder().placeName("Central Station").latitude("-33.882844").longitude("151.206641").build();
        Address to = new Address.Builder().placeName("Sydney Opera House").latitude("-33.856784").longitude("151.215297").build();
        Booking fare = await(api().getEstimateBookingFare(new Booking.Builder().bookingType(BookingType.BOOKING)
                .pickupLocation(from).destinationLocation(to).build()));
        List<PaymentOption> options = fare.getRouteOptions().get(0).getPaymentOptions();
        fare.setPassengerTripPayment(new TripPayment(options.get(options.size() - 1)));
        Booking booking = await(api().createBooking(fare));
        last = booking.getBookingReference();
        return booking;
    }

    /** The booking's driver arrives and collects the passenger (the trip screen shows them). */
    public static void collect(String booking) throws Exception {
        control("booking/" + booking + "/driverFound");
        next();
        control("booking/" + booking + "/arrived");
        control("booking/" + booking + "/enRouteToDestination");
    }

    /** Books a trip now, the passenger is collected and the trip completed; returns the screen shown. */
    public static Activity completed() throws Exception {
        landing();
        String booking = bookNow().getBookingReference();
        next();
        collect(booking);
        control("booking/" + booking + "/completed");
        return next();
    }

    /** The program's booking API client, with the signed-in passenger's token. */
    public static com.zalrimex.passenger.service.passengerapi.PassengerApiService api() {
        return ((Application) RuntimeEnvironment.getApplication()).passengerApiService;
    }

    /** Runs the main thread until the call answers and returns its value. */
    public static <T> T await(Observable<T> call) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(result::set, result::set);
        Host.idleUntil(() -> result.get() != null, 10_000);
        if (result.get() instanceof Throwable) {
            throw new AssertionError(result.get());
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /** POSTs to the control interface (http://127.0.0.1:8990/control/PATH) and returns the reply. */
    public static String control(String path) throws Exception {
        return call(new Request.Builder().url("http://127.0.0.1:8990/control/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build());
    }

    /** GETs from the control interface and returns the reply. */
    public static String read(String path) throws Exception {
        return call(new Request.Builder().url("http://127.0.0.1:8990/control/" + path).build());
    }

    private static String call(Request request) throws Exception {
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new AssertionError(request.url() + ": " + body);
            }
            return body;
        }
    }
}
