package com.zalrimex.passenger.screenactivity;

import android.Manifest;
import android.content.Intent;
import android.location.Location;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.crashlytics.android.Crashlytics;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.event.ApplicationReadyEvent;
import com.zalrimex.passenger.event.LocationServicesUnavailableEvent;
import com.zalrimex.passenger.event.ScreenOnResumeEvent;
import com.zalrimex.passenger.event.ShouldReAttachNotificationViewsEvent;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.ReferenceData;
import com.zalrimex.passenger.model.UserToken;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.service.location.LocationResolutionException;
import com.zalrimex.passenger.service.location.LocationService;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Bus;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Base presenter class for all the presenter
 */
public class BasePresenter {

    /**
     * Request code handed to startResolutionForResult below. The settings result comes back
     * through onActivityResult with this code, so keep it distinct from other request codes the
     * activity uses.
     */
    protected static final int LOCATION_SETTINGS_RESOLUTION_REQUEST = 5678;
    protected BaseActivity baseActivity;

    @Inject
    public ScreenNavigator screenNavigator;

    @Inject
    public PassengerApiService passengerApiService;

    @Inject
    Bus bus;

    @Inject
    SharedPreferencesRepository sharedPreferencesRepository;

    @Inject
    LocationService locationService;

    @Inject
    UserRepository userRepository;

    /**
     * Holds every subscription passed to registerAsync. clear() disposes them all but leaves the
     * container usable, so a presenter can register again after unsubscribeAll.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    protected boolean hasSubViewShowing = false;
    protected Application application;


    public BasePresenter(Application application) {
        this.application = application;
        // Injection runs inside the base constructor, so injected fields are already set when a
        // subclass constructor body runs.
        application.getObjectGraph().inject(this);
    }

    public BasePresenter(Application application, BaseActivity baseActivity) {
        this(application);
        this.baseActivity = baseActivity;
        // Must come after baseActivity is assigned, because getBaseActivity only reads that field.
        getBaseActivity().setPresenter(this);
    }

    /**
     * Calls should be paired: Otto rejects unregistering an object that is not registered.
     */
    public void registerEventBus(boolean shouldRegister) {

        if (shouldRegister) {
            bus.register(this);
        } else {
            bus.unregister(this);
        }

    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    /**
     * Method to retrieve the current booking. It will return the current booking instance from
     * passenger api service if it exists if not then it will check for the booking stored in
     * shared preferences if it exists then it will return the booking stored in shared preferences
     * if both does not exist then it will perform a network request to fetch the current booking
     *
     * @return
     */
    protected bolts.Task<Booking> getCurrentBooking(final String bookingReference) {
        // Resolves immediately when a matching cached booking exists, otherwise only when the
        // network result arrives.
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();

        final Booking savedBooking = sharedPreferencesRepository
                .getObject("currentBooking", Booking.class, null);

        // Lookup order is in-memory booking, then the one saved under "currentBooking", then the
        // network. A cached booking is used only if its reference equals bookingReference, so a
        // null reference always goes to the network.
        if (passengerApiService.getCurrentBooking() != null
                && passengerApiService.getCurrentBooking().getBookingReference()
                .equals(bookingReference)) {

            taskCompletionSource.setResult(passengerApiService.getCurrentBooking());
        } else if (savedBooking != null && savedBooking.getBookingReference()
                .equals(bookingReference)) {

            taskCompletionSource.setResult(savedBooking);
        } else {
            // Registered so unsubscribeAll also cancels this request.
            registerAsync(
                    passengerApiService
                            .getBooking(bookingReference)
                            .subscribe(booking -> {
                                        taskCompletionSource.setResult(booking);


                                    },
                                    error -> {
                                        Timber.d(error);
                                        taskCompletionSource.setError(error instanceof Exception
                                                ? (Exception) error : new Exception(error));
                                    }
                            )
            );
        }

        return taskCompletionSource.getTask();
    }

    /**
     * add the disposable into subscription, avoid leakage
     *
     * @param subscription
     */
    public void registerAsync(Disposable subscription) {
        subscriptions.add(subscription);
    }

    public void unsubscribeAll() {
        subscriptions.clear();
    }

    /**
     * Check if user is logged in
     *
     * @return
     */
    public boolean isLoggedIn() {
        return userRepository.isUserLoggedIn();
    }

    /**
     * Check for the login status of the user
     */
    public void checkLoginStatus() {

        // Logged-out users get no ApplicationReadyEvent from here.
        if (!isLoggedIn())
            return;

        UserToken userToken = sharedPreferencesRepository
                .getObject("userCredentials", UserToken.class, null);

        // The ready event is posted now if the token is not expiring, otherwise only after
        // refreshJwtToken succeeds.
        if (!userToken.isJwtTokenExpiring()) {

            //user is still logged in
            setupTrackingInfoAndPostApplicationReadyEvent();
        } else {

            //perform a login token refresh
            refreshJwtToken();
        }

    }



    /**
     * Check if location service of the device is turned on or of.
     */
    public boolean checkLocationService() {

        // Besides returning false, subscribers on the bus are told, with the
        // LocationServiceTurnOff type.
        if (!locationService.isLocationServicesEnabled()) {
            Timber.e("Location services are disabled.");
            bus.post(new LocationServicesUnavailableEvent(LocationServicesUnavailableEvent.LocationServiceUnavailableType.LocationServiceTurnOff));
            return false;
        }

        return true;
    }


    /**
     * Method perform a request to the backend to refresh the JWT token and store the refreshed
     * credentials.
     */

    private void refreshJwtToken() {

        registerAsync(
                passengerApiService.refreshJwtToken()
                .subscribe(tokenInfo -> {

                    // The new token and passenger reference are stored before the ready event is
                    // posted, so its handlers see refreshed credentials.
                    UserToken userToken = userRepository.getCredentials();
                    userToken.setJwtToken(tokenInfo.getJwtToken());

                    sharedPreferencesRepository.putString("passengerReference",
                            tokenInfo.getPassengerReference());
                    userRepository.putCredentials(userToken);

                    // setup analytics tracking info

                    setupTrackingInfoAndPostApplicationReadyEvent();


                }, Timber::d));
    }

    /**
     * Tracking identity is set before the event is posted, so anything logged by its handlers
     * carries the mobile number.
     */
    private void setupTrackingInfoAndPostApplicationReadyEvent() {
        //  setup analytics tracking info
        Crashlytics.setUserIdentifier(userRepository.getAccount().getMobileNumber());
        Crashlytics.setString("MobileNumber",
                userRepository.getAccount().getMobileNumber());

        // post application ready event
        bus.post(new ApplicationReadyEvent());
    }

    /**
     * This method posts a screen resume event to the event bus when the user is logged in.
     */
    public void postApplicationOnResumeFromBackgroundEvent() {
        // Nothing is posted while logged out.
        if (!userRepository.isUserLoggedIn())
            return;

        bus.post(new ScreenOnResumeEvent());
    }

    /**
     * This method posts an event asking for the notification views to be re-attached
     */
    public void postShouldCheckNotificationEvent() {
        bus.post(new ShouldReAttachNotificationViewsEvent());
    }

    /**
     * Go to the screen that user left before going into the activity
     * If current activity has on going sub view in progress then do nothing
     */
    public void goBack() {
        // Back navigation is suppressed while hasSubViewShowing is true. Subclasses must reset it
        // when the sub view closes, or back stays blocked.
        if (!hasSubViewShowing) {
            screenNavigator
                    .goBackToPreviousScreen(ScreenNavigator.TRANSITION_OUT_DIRECTION.SLIDE_OUT_TO_RIGHT, getBaseActivity());
        }
    }

    public Observable<ReferenceData> getReferenceData() {
        return passengerApiService.getReferenceData();
    }

    /**
     * Request fine location permission
     *
     * @return
     */
    protected Observable<Boolean> requestLocationPermission() {
        return requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Request permission result
     *
     * @param permission
     * @return
     */
    public Observable<Boolean> requestPermission(String permission) {
        // Needs baseActivity, which only the two-argument constructor sets.
        return new RxPermissions(baseActivity).request(permission);
    }

    /**
     * wrap up basic stream of location fetch operation. Attach the rxerror call back if described.
     *
     * @param locationObservable observable location feed
     * @param hasErrorHandler    rxerror callback
     * @return
     */
    private Observable<Location> requestLocation(Observable<Location> locationObservable, boolean hasErrorHandler) {
        return locationObservable
                .doOnError(throwable -> {
                    // Resolution is started only when requested and only for
                    // LocationResolutionException. doOnError does not consume the error;
                    // subscribers still receive it.
                    if (hasErrorHandler
                            && throwable instanceof LocationResolutionException) {
                        LocationResolutionException locationResolutionException =
                                (LocationResolutionException) throwable;
                        locationResolutionException.status.startResolutionForResult(
                                baseActivity,
                                LOCATION_SETTINGS_RESOLUTION_REQUEST);
                    }
                });
    }

    /**
     * request continuous location. Callback triggered on each location feed
     *
     * @param hasErrorHandler error handler
     * @return
     */
    protected Observable<Location> requestContinuousLocation(boolean hasErrorHandler) {
        return requestLocation(locationService.getContinuousLocationUpdates(),
                hasErrorHandler);
    }

    /**
     * request for a single call back of high accuracy location feed
     *
     * @param hasErrorHandler error handler
     * @return
     */
    protected Observable<Location> requestAccurateLocation(boolean hasErrorHandler) {
        return requestLocation(locationService.getHighAccuracyCurrentLocation(),
                hasErrorHandler);
    }

    /**
     * request for a single feed of device's location data
     *
     * @param hasErrorHandler error handler
     * @return
     */
    protected Observable<Location> requestLocation(boolean hasErrorHandler) {

        return requestLocation(locationService.getUpdatedLocation(),
                hasErrorHandler);
    }

    /**
     * Method to be inherit if child presenters required para from activity result
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
