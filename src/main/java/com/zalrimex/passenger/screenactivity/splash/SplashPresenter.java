/*
 * Runs the splash screen's background work. prepareApplication chains a location permission
 * request, an optional location fix and a status request, then posts ApplicationReadyEvent on the
 * bus. checkUpdateInfo fetches update information and posts it as AppVersionUpdateEvent. Both
 * subscriptions go through registerAsync and deliver their results on the main thread.
 * onActivityResult runs preparation again after the location settings resolution returns, with or
 * without location depending on the user's answer.
 */
package com.zalrimex.passenger.screenactivity.splash;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.event.AppVersionUpdateEvent;
import com.zalrimex.passenger.event.ApplicationReadyEvent;
import com.zalrimex.passenger.model.Status;
import com.zalrimex.passenger.model.Update;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.location.LocationService;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Bus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

import timber.log.Timber;

public class SplashPresenter extends BasePresenter {
    @Inject LocationService locationService;

    @Inject PassengerApiService passengerApiService;

    @Inject Bus bus;

    public SplashPresenter(Application application, BaseActivity activity) {
        super(application, activity);
    }

    void checkUpdateInfo() {
        // observeOn moves the bus post onto the main thread; errors are only logged, so a failed
        // request shows nothing to the user.
        Observable<Update> getUpdateInfoObservable =
                passengerApiService.getUpdateInfo().observeOn(AndroidSchedulers.mainThread());

        registerAsync(getUpdateInfoObservable.subscribe(update -> {
            bus.post(new AppVersionUpdateEvent(update, true));
        }, error -> {
            Timber.d(error);
        }));
    }

    void prepareApplication(boolean shouldRequestLocation) {

        Observable<Status> chainObservable;

        // Wrapping the flag in Observable.just lets every branch return an Observable<Status> from
        // one flatMap chain.
        chainObservable = Observable.just(shouldRequestLocation).flatMap(shouldRequest -> {
            if (!shouldRequest) {
                Timber.d("Try get status without location");
                // The status is still requested when location is not wanted, only with a null
                // location.
                return getStatus(null);
            } else {
                return requestLocationPermission().flatMap(isLocationPermissionGranted -> {
                    if (!isLocationPermissionGranted) {
                        Timber.d("Try get status without location");
                        return getStatus(null);
                    } else {
                        Timber.d("Try get status with location");
                        // The location fix feeds straight into getStatus, so the status request
                        // waits until a location is emitted.
                        return requestLocation(true).flatMap(location -> {
                            return getStatus(location);
                        });
                    }
                });
            }
        });

        registerAsync(chainObservable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(status -> {
                        // Runs once for each emitted Status; if getStatus completes empty, as it
                        // does for a user who is not logged in, no ready event is posted.
                        bus.post(new ApplicationReadyEvent());

                    }, error -> {

                        Timber.d(error);
                    }));

    }

    Observable<Status> getStatus(Location location) {
        if (!isLoggedIn()) {
            // An empty Observable completes without emitting, so the subscriber in
            // prepareApplication never fires in this case.
            return Observable.empty();
        }
        return passengerApiService.getStatus(location);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the location settings request code is handled here: RESULT_OK runs the whole chain
        // again with location, and RESULT_CANCELED calls prepareApplication(false), which skips
        // permission and location and requests status with null.
        if (requestCode == LOCATION_SETTINGS_RESOLUTION_REQUEST) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    prepareApplication(true);
                    break;
                case Activity.RESULT_CANCELED: {
                    Timber.d("User cancelled");
                    prepareApplication(false);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
