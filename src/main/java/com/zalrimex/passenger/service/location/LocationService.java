/*
 * Hands out one-shot location fixes, continuous updates, reverse geocoding and Location objects
 * built from Coordinates, all on top of a reactive location provider. Each location stream first
 * checks the location settings for its own request and subscribes to the provider only if the
 * status is SUCCESS or SUCCESS_CACHE; any other status fails the stream with
 * LocationResolutionException. Every fix the provider emits is stored in lastKnownLocation. The
 * one-shot methods fall back on that stored fix when the provider errors or times out. A
 * missing-permission SecurityException becomes a LocationServicesUnavailableEvent posted on the
 * bus.
 */
package com.zalrimex.passenger.service.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.zalrimex.passenger.event.LocationServicesUnavailableEvent;
import com.zalrimex.passenger.model.Coordinates;
import com.squareup.otto.Bus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

import timber.log.Timber;

@Singleton
public class LocationService {
    /**
     * Interval for the one-shot requests; continuous updates use three times this value, 9000 ms,
     * as their fastest interval.
     */
    private static final int UPDATE_INTERVAL_IN_MILLISECONDS = 3000;
    /**
     * Used both as the request expiration and as the Rx timeout in the two one-shot methods;
     * continuous updates have no timeout.
     */
    private static final int TIMEOUT = 5000;//5 seconds
    /**
     * A fix reading exactly 100.0 m fails the strict less-than test in
     * getHighAccuracyCurrentLocation and is dropped.
     */
    private static final double SUFFICIENT_ACCURACY_IN_METERS = 100;
    private static final int MAX_GEO_CODING_RESULTS = 1;

    /**
     * Null until the first fix arrives. It is written from doOnNext off the main thread and read
     * by the fallbacks and by lastKnownLocation().
     */
    public Location lastKnownLocation;
    private LocationManager locationManager;
    private ReactiveLocationProvider locationProvider;
    private Bus bus;

    @Inject
    public LocationService(LocationManager locationManager, ReactiveLocationProvider locationProvider, Bus bus) {
        this.locationManager = locationManager;
        this.locationProvider = locationProvider;
        this.bus = bus;
    }

    /**
     * Builds a settings request that covers only the given location request, and returns the
     * provider's result stream with each result logged.
     */
    private Observable<LocationSettingsResult> checkSettings(LocationRequest locationRequest) {
        LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest).build();

        return locationProvider.checkLocationSettings(locationSettingsRequest)
                .doOnNext(locationSettingsResult -> Timber.d("Setting result: %s", locationSettingsResult));
    }

    /**
     * True if either the GPS or the network provider is switched on; app permissions are not
     * checked here.
     */
    public boolean isLocationServicesEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * One accurate fix. If the request fails or no accurate fix arrives within 5000 ms, the cached
     * fix is emitted, or the error is passed on if nothing is cached yet.
     */
    public Observable<Location> getHighAccuracyCurrentLocation() {
        final LocationRequest locationRequest = LocationRequest.create()
                .setNumUpdates(1)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setExpirationDuration(TIMEOUT)
                .setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // The filter sits before take, so the first fix under 100 m wins; a 250 m fix followed by
        // a 40 m fix emits and caches the 40 m one. Because the timeout sits after take, it bounds
        // the whole wait, and doOnNext sits before onErrorResumeNext, so a fallback value is not
        // written back into the cache.
        Observable<Location> locationObservable = locationProvider.getUpdatedLocation(locationRequest)
                .filter(location -> location.getAccuracy() < SUFFICIENT_ACCURACY_IN_METERS)
                .take(1)
                .subscribeOn(Schedulers.io())
                .timeout(TIMEOUT, TimeUnit.MILLISECONDS, Schedulers.computation())
                .doOnError(throwable -> {
                    Timber.d(throwable, "getHighAccuracyCurrentLocation error");
                    processLocationPermissionError(throwable);
                })
                .doOnNext(location -> lastKnownLocation = location)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Location>>() {

                    @Override
                    public ObservableSource<? extends Location> apply(Throwable throwable) throws Exception {
                        // The cached fix may come from any earlier call, so it can be older than
                        // this request.
                        if (lastKnownLocation != null) {
                            return Observable.just(lastKnownLocation);
                        } else {
                            // Nothing cached: the original error, such as a timeout or
                            // SecurityException, reaches the subscriber.
                            return Observable.error(throwable);
                        }
                    }
                });

        // locationObservable is built eagerly but is subscribed only inside flatMap after a
        // successful settings check; observeOn delivers the results on the main thread.
        return checkSettings(locationRequest)
                .flatMap((Function<LocationSettingsResult, ObservableSource<Location>>) locationSettingsResult -> {
                    int statusCode = locationSettingsResult.getStatus().getStatusCode();
                    // SUCCESS_CACHE is accepted as well; any other status, such as one that needs
                    // user resolution, is wrapped so the caller can use the Status.
                    if (statusCode == LocationSettingsStatusCodes.SUCCESS
                            || statusCode == LocationSettingsStatusCodes.SUCCESS_CACHE) {
                        // Got result, proceed to get location
                        return locationObservable;
                    } else {
                        // Got error status, report error
                        return Observable.error(new LocationResolutionException(locationSettingsResult.getStatus()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same request as getHighAccuracyCurrentLocation, but with no accuracy filter, and with an
     * empty cache it falls back to the provider instead of failing.
     */
    public Observable<Location> getUpdatedLocation() {
        final LocationRequest locationRequest = LocationRequest.create()
                .setNumUpdates(1)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setExpirationDuration(TIMEOUT)
                .setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        Observable<Location> locationObservable = locationProvider.getUpdatedLocation(locationRequest)
                .subscribeOn(Schedulers.io())
                .timeout(TIMEOUT, TimeUnit.MILLISECONDS, Schedulers.computation())
                .doOnError(throwable -> {
                    Timber.d(throwable, "getUpdatedLocation failed, return lastKnownLocation");
                    processLocationPermissionError(throwable);
                })
                .doOnNext(location -> lastKnownLocation = location)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Location>>() {

                    @Override
                    public ObservableSource<? extends Location> apply(Throwable throwable) throws Exception {
                        if (lastKnownLocation != null) {
                            return Observable.just(lastKnownLocation);
                        } else {
                            // Defers to the provider's own last known location rather than passing
                            // the error on.
                            return locationProvider.getLastKnownLocation();
                        }
                    }
                });
        return checkSettings(locationRequest)
                .flatMap((Function<LocationSettingsResult, ObservableSource<Location>>) locationSettingsResult -> {
                    int statusCode = locationSettingsResult.getStatus().getStatusCode();
                    if (statusCode == LocationSettingsStatusCodes.SUCCESS
                            || statusCode == LocationSettingsStatusCodes.SUCCESS_CACHE) {
                        // Got result, proceed to get location
                        return locationObservable;
                    } else {
                        // Got error status, report error
                        return Observable.error(new LocationResolutionException(locationSettingsResult.getStatus()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A cached fix is returned at once, with no settings check; only an empty cache triggers the
     * full getUpdatedLocation path.
     */
    public Observable<Location> lastKnownLocation() {
        if (lastKnownLocation != null) {
            return Observable.just(lastKnownLocation);
        } else {
            return getUpdatedLocation();
        }
    }

    /**
     * The request has no update count and no expiration, and the stream has no timeout and no
     * fallback, so provider errors reach the subscriber after the permission check.
     */
    public Observable<Location> getContinuousLocationUpdates() {
        final LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setFastestInterval(UPDATE_INTERVAL_IN_MILLISECONDS * 3)
                .setInterval(10000);

        Observable<Location> locationObservable = locationProvider.getUpdatedLocation(locationRequest)
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> {
                    Timber.d(throwable, "getContinuousLocationUpdates failed, return lastKnownLocation");
                    processLocationPermissionError(throwable);
                })
                .doOnNext(location -> lastKnownLocation = location)
                .observeOn(AndroidSchedulers.mainThread());

        return checkSettings(locationRequest)
                .flatMap((Function<LocationSettingsResult, ObservableSource<Location>>) locationSettingsResult -> {
                    int statusCode = locationSettingsResult.getStatus().getStatusCode();
                    if (statusCode == LocationSettingsStatusCodes.SUCCESS
                            || statusCode == LocationSettingsStatusCodes.SUCCESS_CACHE) {
                        // Got result, proceed to get location
                        return locationObservable;
                    } else {
                        // Got error status, report error
                        return Observable.error(new LocationResolutionException(locationSettingsResult.getStatus()));
                    }
                });
    }

    /**
     * Only a SecurityException whose message contains this exact text raises the event; every
     * other error is only logged by the callers.
     */
    private void processLocationPermissionError(Throwable throwable) {
        if ((throwable instanceof SecurityException)
                && (throwable.getMessage() != null)
                && (throwable.getMessage().contains("Client must have ACCESS_FINE_LOCATION permission"))) {
            // The error arrives on the io thread; the bus only takes posts on the main thread.
            AndroidSchedulers.mainThread().scheduleDirect(() -> bus.post(new LocationServicesUnavailableEvent(LocationServicesUnavailableEvent.LocationServiceUnavailableType.LocationPermissionOff)));
        }
    }

    /**
     * Latitude and longitude are parsed from their string forms, so a malformed string throws
     * NumberFormatException at call time, before any Observable exists.
     */
    public Observable<Address> geocode(Coordinates coordinates) {
        Double latitude = Double.valueOf(coordinates.getLatitudeAsString());
        Double longitude = Double.valueOf(coordinates.getLongitudeAsString());

        return locationProvider.getReverseGeocodeObservable(latitude, longitude, MAX_GEO_CODING_RESULTS)
                .compose(new ObservableTransformer<List<Address>, Address>() {
                    @Override
                    public ObservableSource<Address> apply(Observable<List<Address>> upstream) {
                        // An empty result list is filtered out, so the stream completes without
                        // emitting instead of failing in get(0).
                        return upstream.filter(addresses -> !addresses.isEmpty()).map(new Function<List<Address>, Address>() {

                            @Override
                            public Address apply(List<Address> addresses) throws Exception {
                                return addresses.get(0);
                            }

                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null input gives null; otherwise the result is a GPS-provider Location stamped with the
     * current time.
     */
    public Location transformLocationFromCoordinate(Coordinates coordinates) {
        if (coordinates == null) {
            return null;
        }

        Location location = new Location(LocationManager.GPS_PROVIDER);
        // A missing accuracy defaults to 10 m, so coordinates without accuracy still pass the 100
        // m threshold.
        location.setAccuracy(coordinates.getAccuracy() != null ? Float.valueOf(coordinates.getAccuracy()) : 10);
        location.setLatitude(coordinates.getLatitude());
        location.setLongitude(coordinates.getLongitude());
        location.setTime(System.currentTimeMillis());
        // The Location is stamped on both the wall clock and the elapsed-realtime clock, so code
        // that compares either clock sees it as taken now.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
