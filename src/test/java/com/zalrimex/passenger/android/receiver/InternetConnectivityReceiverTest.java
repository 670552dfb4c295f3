package com.zalrimex.passenger.android.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 45: offline, the connection-lost banner shows; it goes once the device is connected again. */
@RunWith(RobolectricTestRunner.class)
public class InternetConnectivityReceiverTest {

    /**
     * Must match the banner text exactly, since the checks search Host.describe's output for it.
     */
    private static final String LOST = "No internet connection. Please check your network settings.";

    /** The device's part: the network changes and the system says so. */
    private static void network(NetworkInfo.State state) {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow's active network is set before the broadcast, so a receiver that queries
        // ConnectivityManager on receipt sees the new state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle();
    }

    @Test
    public void theConnectionLostBannerShowsWhileOfflineAndGoesWhenConnected() throws Exception {
        Accounts.join();
        Activity profiles = Accounts.next();
        String offline = "passenger/" + StandIn.passengerRef() + "/offline";
        // Turns on the server's offline switch for this passenger, so the business-profile submit
        // below is expected to raise the banner.
        StandIn.control("POST", offline, "{\"offline\": true}");
        Accounts.tap(profiles, R.id.business_profile_button);
        Accounts.type(profiles, R.id.business_email_address_field, "pat@acme.example");
        Accounts.tap(profiles, R.id.top_action_bar_primary_action);
        assertTrue(Host.idleUntil(() -> Host.describe(profiles).contains(LOST), 10_000));

        network(NetworkInfo.State.DISCONNECTED);
        assertTrue(Host.describe(profiles).contains(LOST));
        // The server is brought back before the connected broadcast, so whatever the app does on
        // reconnecting meets a server that answers.
        StandIn.control("POST", offline, "{\"offline\": false}");
        network(NetworkInfo.State.CONNECTED);
        assertTrue(Host.describe(profiles), Host.idleUntil(() -> !Host.describe(profiles).contains(LOST), 5_000));
    }
}
