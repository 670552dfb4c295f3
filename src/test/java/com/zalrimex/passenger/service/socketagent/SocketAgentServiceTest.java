package com.zalrimex.passenger.service.socketagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Bookings;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.StandIn;
import com.zalrimex.passenger.screenactivity.bookingexpire.BookingExpiredActivity;
import com.zalrimex.passenger.screenactivity.drivercancel.DriverCancelActivity;
import com.zalrimex.passenger.screenactivity.findingcab.FindingCabActivity;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Job 43: booking updates arrive over the websocket, are acknowledged, and resync after a drop. */
@RunWith(RobolectricTestRunner.class)
public class SocketAgentServiceTest {

    private final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();

    /** The system's part: stops the services the program stopped, then starts those it started. */
    @SuppressWarnings("unchecked")
    private void runServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = running.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!running.containsKey(name)) {
                running.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
            }
            running.get(name).withIntent(intent).startCommand(0, 1);
        }
    }

    /** Runs the program and its services until the condition holds (15 s at most). */
    private boolean until(Callable<Boolean> condition) throws InterruptedException {
        return Host.idleUntil(() -> {
            try {
                runServices();
                return condition.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 15_000);
    }

    /** The device's part: location allowed, and a fix where the cab is booked from. */
    private static void locationAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(Bookings.LATITUDE);
        here.setLongitude(Bookings.LONGITUDE);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    private Activity nextScreen() throws Exception {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Host.next();
    }

    private static int connections() throws Exception {
        return StandIn.passenger().get("socketConnections").getAsInt();
    }

    /**
     * Also before: an earlier test class's socket agent, still registered with the process-wide
     * LocalBroadcastManager, would handle this test's socket broadcasts too (a device starts a new process).
     */
    @Before
    @After
    public void stopServices() throws ReflectiveOperationException {
        for (ServiceController<? extends Service> service : running.values()) {
            service.destroy();
        }
        Bookings.stopServices();
    }

    /** Job 43: the socket connects once signed in; the booking's screens follow its pushes, each acknowledged. */
    @Test
    public void theScreensFollowTheBookingAsTheDriverMovesIt() throws Exception {
        Accounts.join();
        // A new passenger's landing opens profile selection first.
        Accounts.next();
        locationAllowed();
        assertTrue(until(() -> connections() == 1));
        String booking = Bookings.bookNow();
        assertTrue(nextScreen() instanceof FindingCabActivity);

        StandIn.control("POST", "booking/" + booking + "/expired", "{}");
        Activity expired = nextScreen();
        assertTrue(expired instanceof BookingExpiredActivity);
        assertTrue(until(() -> StandIn.passenger().get("unacknowledged").getAsInt() == 0));
    }

    /**
     * Coverage lost: the drop is told, the health page is polled from 10 s later and the socket
     * reconnects; what the driver did meanwhile reaches the screen.
     */
    @Test
    public void afterCoverageReturnsTheSocketReconnectsAndCatchesUp() throws Exception {
        Accounts.join();
        // A new passenger's landing opens profile selection first.
        Accounts.next();
        locationAllowed();
        assertTrue(until(() -> connections() == 1));
        String booking = Bookings.bookNow();
        Activity finding = nextScreen();

        String offline = "passenger/" + StandIn.passengerRef() + "/offline";
        StandIn.control("POST", offline, "{\"offline\": true}");
        assertTrue(until(() -> Host.describe(finding).contains("Bad coverage? Trying to reconnect you now...")));
        StandIn.control("POST", "booking/" + booking + "/driverCancelled", "{}");
        StandIn.control("POST", offline, "{\"offline\": false}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(until(() -> connections() == 1));
        // Caught up: the cancellation made meanwhile moves the screen, and the banner is gone.
        Activity cancelled = nextScreen();
        assertTrue(cancelled instanceof DriverCancelActivity);
        assertFalse(Host.describe(cancelled).contains("Bad coverage?"));
    }
}
