/*
 * On each location-provider broadcast, posts a LocationServicesUnavailableEvent on the injected
 * bus that says whether location is now off or on.
 */
package com.zalrimex.passenger.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.event.LocationServicesUnavailableEvent;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class LocationProviderStateChangedReceiver extends BroadcastReceiver {

    @Inject
    Bus bus;

    /**
     * Injects itself from the application's object graph on every call, because bus is set only by
     * that step and would otherwise be null.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ((Application) context.getApplicationContext()).getObjectGraph().inject(this);
        LocationManager locationManagerAfterChange = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as off only when GPS and network are both disabled; if either is
        // enabled, the TurnOn event is posted.
        if (!locationManagerAfterChange.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManagerAfterChange.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            bus.post(new LocationServicesUnavailableEvent(LocationServicesUnavailableEvent.LocationServiceUnavailableType.LocationServiceTurnOff));
        } else {
            bus.post(new LocationServicesUnavailableEvent(LocationServicesUnavailableEvent.LocationServiceUnavailableType.LocationServiceTurnOn));
        }
    }
}
