package com.zalrimex.passenger.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.event.InternetConnectionChangedEvent;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * The fields are filled from the app's object graph on each matching broadcast, so they stay null
 * until onReceive injects them.
 */
public class InternetConnectivityReceiver extends BroadcastReceiver {

    @Inject
    ConnectivityManager connectivityManager;
    @Inject
    Bus bus;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Only connectivity broadcasts are handled; any other action returns before injection.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // This app itself defines a global Dagger object graph, so use it to add the instances
            // that need to be supplied to this injected listener.
            ((Application) context.getApplicationContext()).getObjectGraph().inject(this);
            // Announce that the device is connected again.
            if (isInternetConnected()) {
                bus.post(new InternetConnectionChangedEvent(true));
            }
        }
    }

    private boolean isInternetConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, which counts as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
