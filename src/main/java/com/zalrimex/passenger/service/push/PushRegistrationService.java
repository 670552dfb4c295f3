/*
 * Registers the device for GCM push and reports the token to the passenger API. register checks
 * Play Services first; when they are missing it returns a PlayServicesUnavailableException as an
 * error. When they are available it runs the GCM registration on the io scheduler and observes it
 * on the main thread. It then sends a PushRegistration built from the id to the passenger API and
 * saves the token from each successful reply, with app version 125, in shared preferences.
 * Failures at any step reach the subscriber as errors.
 */
package com.zalrimex.passenger.service.push;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalrimex.passenger.android.GooglePlayServicesUtilWrapper;
import com.zalrimex.passenger.model.PushRegistration;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;

import dagger.Lazy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

@Singleton
public class PushRegistrationService {

    /**
     * Sender id passed to GoogleCloudMessaging.register.
     */
    public static final String GOOGLE_PROJECT_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Held as a Lazy, so the GCM client is only obtained when a subscriber triggers registration.
     */
    private final Lazy<GoogleCloudMessaging> gcm;

    private final GooglePlayServicesUtilWrapper playServicesUtil;

    private final PassengerApiService passengerApiService;

    private final SharedPreferencesRepository sharedPreferences;

    // There is only ever one instance of this instance within the application.
    @Inject
    public PushRegistrationService(Lazy<GoogleCloudMessaging> gcm, GooglePlayServicesUtilWrapper playServicesUtil,
                                   PassengerApiService passengerApiService, SharedPreferencesRepository sharedPreferences) {
        this.gcm = gcm;
        this.playServicesUtil = playServicesUtil;
        this.passengerApiService = passengerApiService;
        this.sharedPreferences = sharedPreferences;
    }

    public Observable<PushRegistration> register() {
        Observable<PushRegistration> result;

        // Any status other than ConnectionResult.SUCCESS gives an error Observable without
        // touching GCM or the API; the wrapper turns the code into text for the exception.
        int playServicesStatus = playServicesUtil.isGooglePlayServicesAvailable();
        if (playServicesStatus == ConnectionResult.SUCCESS) {
            result = registerInternal();
        } else {
            String errorString = playServicesUtil.getErrorString(playServicesStatus);
            result = Observable.error(new PlayServicesUnavailableException(playServicesStatus, errorString));
        }

        return result;
    }

    /**
     * Returns the saved id only when it is non-empty and was stored under app version 125, which
     * storeRegistrationId writes; otherwise it returns null. For example, a missing version reads
     * as Integer.MIN_VALUE and fails the check.
     */
    private String getRegistrationId() {
        String regId = sharedPreferences.getString("gcmRegistrationId", null);
        if (StringUtils.isEmpty(regId)) {
            return null;
        }

        int registeredVersion = sharedPreferences.getInt("gcmAppVersion", Integer.MIN_VALUE);
        if (registeredVersion != 125) {
            return null;
        }

        return regId;
    }

    private Observable<PushRegistration> registerInternal() {
        // Nothing runs until subscription, and both doOnError hooks are empty, so every error
        // passes straight through to the subscriber.
        return registerWithGcm()
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // the error is passed on to the subscriber
                    }
                })
                .flatMap(new Function<String, ObservableSource<PushRegistration>>() {
                    @Override
                    public ObservableSource<PushRegistration> apply(String registrationId) throws Exception {
                        // From here on the API's reply, not the GCM id, is what flows downstream.
                        PushRegistration pushRegistration = new PushRegistration(registrationId);
                        return passengerApiService.registerPush(pushRegistration);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // the error is passed on to the subscriber
                    }
                })
                .doOnNext(new Consumer<PushRegistration>() {
                    @Override
                    public void accept(PushRegistration registration) throws Exception {
                        // This runs on whatever thread registerPush emits on, since the
                        // main-thread observeOn sits before the flatMap.
                        Timber.d("Push Registration success: %s", registration);

                        // Persist the regID - no need to register again.
                        storeRegistrationId(registration.getPushNotificationToken());
                    }
                });
    }

    private Observable<String> registerWithGcm() {
        // The blocking register call runs on Schedulers.io; the emitter sends one id and
        // completes. An IOException becomes onError, and Observable.create delivers any other
        // exception thrown here as an error too.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    String registrationId = gcm.get().register(GOOGLE_PROJECT_ID);

                    e.onNext(registrationId);
                    e.onComplete();

                } catch (IOException ex) {
                    e.onError(ex);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Writes the id together with version 125, the pair that getRegistrationId requires before it
     * returns a cached id.
     */
    private void storeRegistrationId(String registrationId) {
        sharedPreferences.putString("gcmRegistrationId", registrationId);
        sharedPreferences.putInt("gcmAppVersion", 125);
    }
}
