// Stand-in for android-reactive-location2's ReactiveLocationProvider (pl.charmas.android), whose
// fused-location calls never answer on this host: only the members the project calls, backed by
// Android's LocationManager and Geocoder, so the last known location, the updates and the settings
// check answer from the device. The play-services-location request and result classes are real.
package pl.charmas.android.reactivelocation2;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReactiveLocationProvider {
    private final Context context;
    private final LocationManager locationManager;

    public ReactiveLocationProvider(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * SUCCESS while the GPS or the network provider is on; otherwise RESOLUTION_REQUIRED, whose
     * resolution opens the device's location settings.
     */
    public Observable<LocationSettingsResult> checkLocationSettings(LocationSettingsRequest request) {
        return Observable.fromCallable(() -> {
            boolean gpsPresent = locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
            boolean networkPresent = locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER);
            boolean gps = gpsPresent && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = networkPresent && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            LocationSettingsStates states = new LocationSettingsStates(gps, network, false,
                    gpsPresent, networkPresent, false);
            if (gps || network) {
                return new LocationSettingsResult(new Status(LocationSettingsStatusCodes.SUCCESS), states);
            }
            PendingIntent settings = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            return new LocationSettingsResult(
                    new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, settings), states);
        });
    }

    /** The newest of the providers' last fixes; completes empty when there is none. */
    public Observable<Location> getLastKnownLocation() {
        return Observable.defer(() -> {
            checkPermission();
            Location best = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best == null ? Observable.<Location>empty() : Observable.just(best);
        });
    }

    /**
     * Fixes from the providers the request's priority uses, at its interval, ending after its number
     * of updates; the updates stop when the subscriber goes.
     */
    public Observable<Location> getUpdatedLocation(LocationRequest request) {
        Observable<Location> updates = Observable.<Location>create(emitter -> {
            checkPermission();
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    emitter.onNext(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            List<String> providers = new ArrayList<>();
            switch (request.getPriority()) {
                case LocationRequest.PRIORITY_HIGH_ACCURACY:
                    providers.add(LocationManager.GPS_PROVIDER);
                    providers.add(LocationManager.NETWORK_PROVIDER);
                    break;
                case LocationRequest.PRIORITY_NO_POWER:
                    providers.add(LocationManager.PASSIVE_PROVIDER);
                    break;
                default:
                    providers.add(LocationManager.NETWORK_PROVIDER);
            }
            for (String provider : providers) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, request.getInterval(), 0f,
                            listener, Looper.getMainLooper());
                }
            }
            emitter.setCancellable(() -> locationManager.removeUpdates(listener));
        });
        return request.getNumUpdates() == Integer.MAX_VALUE ? updates : updates.take(request.getNumUpdates());
    }

    /** The device Geocoder's addresses for the point, at most maxResults of them. */
    public Observable<List<Address>> getReverseGeocodeObservable(double latitude, double longitude, int maxResults) {
        return Observable.fromCallable(() -> {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(latitude, longitude, maxResults);
            return addresses == null ? new ArrayList<Address>() : addresses;
        });
    }

    /** The fused provider's wording, which the project's callers look for. */
    private void checkPermission() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_FINE_LOCATION permission to request PRIORITY_HIGH_ACCURACY locations.");
        }
    }
}
