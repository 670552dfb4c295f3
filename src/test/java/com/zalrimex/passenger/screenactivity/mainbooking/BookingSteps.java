package com.zalrimex.passenger.screenactivity.mainbooking;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.creditcard.AddCreditCardView;
import com.zalrimex.passenger.screenactivity.creditcard.Cards;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A passenger on the way to booking: the device's position, and joining with a payment method
 * through the program's own screens. Shared by the booking and trip tests.
 */
public final class BookingSteps {

    /** Town Hall, Sydney (the stand-in maps serve Sydney). */
    public static final double TOWN_HALL_LATITUDE = -33.8731, TOWN_HALL_LONGITUDE = 151.2067;

    private BookingSteps() {
    }

    /**
     * A rule: the device's clock is set to Sydney time for the test (the stand-in maps serve
     * Sydney; the program reads a picked time in the pickup's zone), and set back after it.
     */
    public static TestRule deviceInSydney() {
        return new ExternalResource() {
            private TimeZone zone;
            private DateTimeZone jodaZone;

            @Override
            protected void before() {
                zone = TimeZone.getDefault();
                jodaZone = DateTimeZone.getDefault();
                TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
                DateTimeZone.setDefault(DateTimeZone.forID("Australia/Sydney"));
            }

            @Override
            protected void after() {
                TimeZone.setDefault(zone);
                DateTimeZone.setDefault(jodaZone);
            }
        };
    }

    /**
     * The device allows the program its location and reports a fix at the point every 200 ms, as
     * a GPS does while the program listens.
     */
    public static void standAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(latitude);
                fix.setLongitude(longitude);
                fix.setAccuracy(10);
                fix.setTime(System.currentTimeMillis());
                shadowOf(locations).simulateLocation(fix);
                main.postDelayed(this, 200);
            }
        });
    }

    /**
     * Stands at Town Hall, joins as a new (personal) passenger, adds a Visa card on the welcome
     * screen, verifies it with the amount the server debited, closes the card form (welcome then
     * closes) and returns Landing, where Book opens the booking screen.
     */
    public static Activity joinWithCard() throws Exception {
        standAt(TOWN_HALL_LATITUDE, TOWN_HALL_LONGITUDE);
        AddCreditCardView form = Cards.openAddCard();
        Activity welcome = (Activity) form.getContext();
        Cards.addCard(form);
        Cards.verify(form);
        Cards.tap(form, R.id.top_action_bar_navigation);
        Host.idleUntil(welcome::isFinishing, 10_000);
        return Host.back();
    }

    /**
     * Stands at Town Hall, joins as a new passenger who links a business email (whose account
     * pays for trips), leaves welcome with "Maybe later" and returns Landing.
     */
    public static Activity joinWithBusinessAccount() throws Exception {
        standAt(TOWN_HALL_LATITUDE, TOWN_HALL_LONGITUDE);
        Activity landing = Accounts.join();
        Activity profiles = Accounts.next();
        Accounts.tap(profiles, R.id.business_profile_button);
        Accounts.type(profiles, R.id.business_email_address_field, "pat@acme.example");
        Accounts.tap(profiles, R.id.top_action_bar_primary_action);
        Host.idleUntil(profiles::isFinishing, 10_000);
        Activity welcome = Host.next();
        Accounts.tap(welcome, R.id.top_action_bar_secondary_action);
        Host.back();
        return landing;
    }

    /** Taps Book on landing and waits for the pickup found at the map's centre. */
    public static MainBookingActivity open(Activity landing) throws Exception {
        Accounts.tap(landing, R.id.hail_button);
        MainBookingActivity booking = (MainBookingActivity) Accounts.next();
        Host.idleUntil(() -> booking.findViewById(R.id.mainActionButton).isShown(), 20_000);
        return booking;
    }

    /** On the address search screen: types the query and taps the row whose text contains the choice. */
    public static void choose(Activity entry, String query, String choice) throws InterruptedException {
        Accounts.type(entry, R.id.searchQuery, query);
        ListView list = entry.findViewById(R.id.result_list);
        Host.idleUntil(() -> row(list, choice) >= 0, 10_000);
        int row = row(list, choice);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Host.idle();
    }

    private static int row(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The rows of the address search's result list: title, a new line, description. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + "\n" + ((TextView) row.findViewById(R.id.description)).getText());
        }
        return rows;
    }

    /** Confirms the pickup, searches the destination and picks it; returns with the time sheet open. */
    public static void goTo(MainBookingActivity booking, String query, String choice) throws Exception {
        tap(booking, R.id.mainActionButton);
        tap(booking, R.id.toButton);
        Activity entry = Host.next();
        choose(entry, query, choice);
        Host.idleUntil(entry::isFinishing, 10_000);
        Host.backWithResult();
    }

    /** Taps the dialog's button (OK or Cancel) on the dialog shown last. */
    public static void answer(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        Host.idle();
    }

    /** Confirms the time sheet on show, waits for the fare and taps the route whose text contains the name. */
    public static void fareAndRoute(MainBookingActivity booking, String route) throws InterruptedException {
        confirmTime();
        route(booking, route);
    }

    /** Taps Confirm on the time sheet on show. */
    public static void confirmTime() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.selectTimeConfirmButton) != null) {
                dialog.findViewById(R.id.selectTimeConfirmButton).performClick();
            }
        }
    }

    /**
     * After a moment, as a person looks (a fare asked for by the last tap goes out on another
     * thread), waits for the fare's routes to choose from (the routes of an earlier fare, one of
     * them chosen, show for a moment before they are rebuilt) and returns their container.
     */
    public static ViewGroup routes(MainBookingActivity booking) throws InterruptedException {
        ViewGroup routes = booking.findViewById(R.id.routesContainer);
        View showAll = booking.findViewById(R.id.revealAllRouteButton);
        Host.idleUntil(() -> false, 500);
        Host.idleUntil(() -> routes.isShown() && routes.getChildCount() > 0 && !showAll.isShown(), 20_000);
        return routes;
    }

    /** Waits for the fare's routes, taps the one whose text contains the name and waits for Book. */
    public static void route(MainBookingActivity booking, String route) throws InterruptedException {
        ViewGroup routes = routes(booking);
        for (int i = 0; i < routes.getChildCount(); i++) {
            if (Host.describe(routes.getChildAt(i)).contains(route)) {
                routes.getChildAt(i).performClick();
            }
        }
        Host.idleUntil(() -> booking.findViewById(R.id.mainActionButton).isShown(), 10_000);
    }

    /**
     * Taps the screen's view after a moment, as a person does: the booking screen lets one tap of
     * a button through per 400 ms.
     */
    public static void tap(Activity screen, int view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Accounts.tap(screen, view);
    }

    /**
     * On the time sheet on show: picks the day (when not today) and the time of day the given
     * hours from now, each in its picker dialog; returns the time picked.
     */
    public static DateTime pickTimeIn(int hours) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        DateTime at = DateTime.now().plusHours(hours);
        if (!at.toLocalDate().equals(LocalDate.now())) {
            sheet.findViewById(R.id.dateButton).performClick();
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            date.updateDate(at.getYear(), at.getMonthOfYear() - 1, at.getDayOfMonth());
            answer(date, AlertDialog.BUTTON_POSITIVE);
        }
        sheet.findViewById(R.id.timeButton).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.getHourOfDay(), at.getMinuteOfHour());
        answer(time, AlertDialog.BUTTON_POSITIVE);
        return at;
    }

    /** The front-most shown view of the type under root, or null. */
    public static View find(View root, Class<? extends View> type) {
        if (type.isInstance(root) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The statuses on the server of the signed-in passenger's bookings. */
    public static List<String> statuses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String passenger = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("passengerReference", null);
        List<String> statuses = new ArrayList<>();
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:8990/control/bookings").build()).execute()) {
            for (JsonElement booking : JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("data")) {
                if (booking.getAsJsonObject().has("passengerReference")
                        && booking.getAsJsonObject().get("passengerReference").getAsString().equals(passenger)) {
                    statuses.add(booking.getAsJsonObject().get("status").getAsString());
                }
            }
        }
        return statuses;
    }

    /**
     * Drags the map with a finger in one stroke, upwards (the map's centre moves south) until its
     * centre is south of the latitude; the finger may go on past the map's top edge.
     */
    public static void dragSouthTo(MainBookingActivity booking, double latitude) {
        View map = booking.getSupportFragmentManager().findFragmentById(R.id.view_main_book_map_view).getView();
        float x = map.getWidth() / 2f, y = map.getHeight() - 1;
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        while (booking.getMap().getCameraPosition().target.latitude > latitude) {
            y -= 20;
            map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
    }
}
