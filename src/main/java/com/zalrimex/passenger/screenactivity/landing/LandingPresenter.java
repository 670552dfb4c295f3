/*
 * Runs the landing screen. It fetches passenger status, with a location fix or without one, then
 * fetches reference data. It fills LandingViewModel with the bookings and tells LandingActivity to
 * redraw. It routes the user to booking, click-and-collect, settings, booking-detail and corporate
 * screens. Otto events from elsewhere keep the booking list current. After reference data arrives,
 * getStatus runs the follow-ups in order: feature-link visibility, the profile-selection screen,
 * and the two action notifications. State is shared with other screens through preference keys
 * such as "hasPaymentOptions" and "referenceData". Results from the credit-card reminder and the
 * location-settings dialog come back in onActivityResult and re-enter book() or getStatus().
 */
package com.zalrimex.passenger.screenactivity.landing;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.view.ViewGroup;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.environment.Environment;
import com.zalrimex.passenger.event.FutureBookingUpdateEvent;
import com.zalrimex.passenger.event.StatusUpdateEvent;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.CreditCard;
import com.zalrimex.passenger.model.NotificationInfo;
import com.zalrimex.passenger.model.ReferenceData;
import com.zalrimex.passenger.model.TriggerType;
import com.zalrimex.passenger.notification.ActionableNotificationView;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.bookingdetail.FutureBookingDetailActivity;
import com.zalrimex.passenger.screenactivity.clickandcollect.ClickAndCollectLandingActivity;
import com.zalrimex.passenger.screenactivity.creditcard.UpdateCreditCardView;
import com.zalrimex.passenger.screenactivity.creditcardreminer.CreditCardReminderActivity;
import com.zalrimex.passenger.screenactivity.ingogoflag.ZalrimexFlagActivity;
import com.zalrimex.passenger.screenactivity.mainbooking.MainBookingActivity;
import com.zalrimex.passenger.screenactivity.profiles.ProfileSelectionActivity;
import com.zalrimex.passenger.screenactivity.setting.SettingActivity;
import com.zalrimex.passenger.service.location.LocationResolutionException;
import com.zalrimex.passenger.service.location.LocationService;
import com.zalrimex.passenger.service.notification.NotificationService;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import javax.inject.Inject;

import timber.log.Timber;

public class LandingPresenter extends BasePresenter{

    /**
     * Matched in onActivityResult; a RESULT_OK for this code calls book() again.
     */
    private static final int CREDIT_CARD_REMINDER_CODE = 1236;
    @Inject Bus bus;
    @Inject PassengerApiService passengerApiService;
    @Inject UserRepository userRepository;
    @Inject SharedPreferencesRepository sharedPreferencesRepository;
    @Inject ScreenNavigator screenNavigator;
    @Inject NotificationService notificationService;
    @Inject Environment environment;
    @Inject LocationService locationService;
    /**
     * These two flags let each action notification appear at most once per presenter, however many
     * times getStatus completes.
     */
    private boolean hasShownOnLaunchActionNotification = false;
    private boolean hasShownOnBookActionNotification = false;
    /**
     * Kept so that a new getStatus call can dispose of a fetch that is still running.
     */
    private Disposable getStatusDisposable;
    private LandingViewModel viewModel;
    private ReferenceData referenceData;
    /**
     * In-memory guard that stops the profile-selection screen opening twice within this
     * presenter's lifetime.
     */
    private boolean hasShownWelcomeScreen = false;
    /**
     * Starts false, so getStatus() asks for location only after the location-settings dialog
     * returns RESULT_OK.
     */
    private boolean hasUserAgreedWithLocationPermission = false;
    private Application application;
    private boolean shouldShowBookActionNotification;

    public LandingPresenter(Application application, BaseActivity activity, LandingViewModel viewModel,
                            boolean shouldShowBookActionNotification) {
        super(application, activity);
        this.application = application;
        this.viewModel = viewModel;
        this.shouldShowBookActionNotification = shouldShowBookActionNotification;
    }

    Environment getEnvironment(){
        return environment;
    }

    /**
     * Runs when a StatusUpdateEvent is posted while this presenter is registered on the bus. That
     * includes the event getStatus posts itself, so one fetch can set the bookings twice.
     */
    @Subscribe
    public void onStatusUpdated(StatusUpdateEvent event){
        Timber.d("Received passenger status update event");
        // The cast assumes the base activity is a LandingActivity.
        viewModel.setBookings(event.getStatus().getSortedBookings());
        ((LandingActivity)getBaseActivity()).updateLayoutByBookings();
    }

    @Subscribe
    public void onFutureBookingUpdated(FutureBookingUpdateEvent event){
        Booking updatedBooking = event.getBooking();
        Timber.d("on future booking updated event :%s", updatedBooking);
        viewModel.updateFutureBookingList(updatedBooking);
    }

    /**
     * Reuses the user's last answer to the location-settings dialog to decide whether to send a
     * location.
     */
    public void getStatus(){
        getStatus(hasUserAgreedWithLocationPermission);
    }

    public void getStatus(boolean withLocation) {
        // Caches hasPaymentOptions before fetching, because book() and onProfileSelectionScreen
        // read it from preferences rather than from the account.
        if(userRepository.getAccount() != null) {
            sharedPreferencesRepository.putBoolean("hasPaymentOptions",
                    userRepository.getAccount().hasPaymentOptions());
        }
        // Only one status fetch runs at a time. Without this step, a slower old fetch could finish
        // after a new one and overwrite its bookings and UI.
        if (getStatusDisposable != null && !getStatusDisposable.isDisposed()) {
            Timber.d("Clean up previous disposable: %s", getStatusDisposable);
            getStatusDisposable.dispose();
            getStatusDisposable = null;
        }
        // Starts from the flag and switches to a status request with or without location. Results
        // move to the main thread before doOnNext, which touches the bus and the views.
        getStatusDisposable = Observable.just(withLocation)
                .flatMap(haveLocation -> {
                    if(!haveLocation){
                        return passengerApiService.getStatusUntilSuccess(null);
                    }else{
                        // If the location request fails with a LocationResolutionException, the
                        // error skips the status call and reaches the error handler, which opens
                        // the resolution dialog.
                        return requestLocation(true)
                                .flatMap(location -> passengerApiService.getStatusUntilSuccess(location));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(status -> {
                    // Posting here also triggers onStatusUpdated on registered subscribers,
                    // including this presenter.
                    bus.post(new StatusUpdateEvent(status));
                    viewModel.setBookings(status.getSortedBookings());
                    ((LandingActivity) getBaseActivity()).startLandingAnimation();
                    // The passenger reference is stored only once; later statuses never overwrite
                    // it.
                    if(sharedPreferencesRepository.getString("passengerReference",
                            null) == null){
                        sharedPreferencesRepository.putString("passengerReference",
                                status.getPassengerReference());
                    }
                    Timber.d("get status done. now should start getting referenceData");
                })
                .flatMap(status ->  passengerApiService.getReferenceData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(referenceData -> {
                    // Reference data is stored in preferences and in the field before the
                    // follow-ups run, because each follow-up reads this.referenceData.
                    Timber.d("Get reference data");
                    sharedPreferencesRepository.putObject("referenceData", referenceData);
                    this.referenceData = referenceData;
                    shouldShowExpressPayLink();
                    onProfileSelectionScreen();
                    showAppLaunchActionNotificationIfNecessary();
                    showBookActionNotificationIfNecessary();
                },e ->{
                    Timber.d(e, "Getting status error");
                    if(e instanceof LocationResolutionException){
                        handleLocationResolutionError((LocationResolutionException)e);
                    }
                });
        registerAsync(getStatusDisposable);
    }

    /**
     * Has three outcomes. With no payment options, it opens the credit-card reminder for a result,
     * and RESULT_OK re-enters book(). With payment options and no card pending verification, it
     * opens main booking. With a pending card, it overlays UpdateCreditCardView. Example:
     * hasPaymentOptions true and pendingVerificationCard() null leads straight to
     * MainBookingActivity.
     */
    void book() {
        if(!sharedPreferencesRepository.getBoolean("hasPaymentOptions", false)){
            screenNavigator.navigateToScreenAndWaitForResult(getBaseActivity(),
                    CreditCardReminderActivity.class, null, CREDIT_CARD_REMINDER_CODE);
            return;
        }
        CreditCard card = userRepository.getAccount().pendingVerificationCard();
        if(card == null) {
            screenNavigator.navigateScreen(getBaseActivity(), MainBookingActivity.class);
            return;
        }else{
            UpdateCreditCardView updateView = new UpdateCreditCardView(getBaseActivity(),
                    BaseTransitionView.TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT, card);
            updateView.setViewLifeCycleCallback(new BaseTransitionView.ViewLifeCycleCallback() {
                @Override
                public void onViewLoaded() {

                }

                @Override
                public void onViewWillDismiss() {

                    // Refreshing the account as the overlay starts to close updates the cached
                    // account and hasPaymentOptions before the user's next tap.
                    fetchAccount();
                }

                @Override
                public void onViewDismissed() {

                }
            });
            ViewGroup rootView = getBaseActivity().getRootView();
            // If the activity has no root view, the overlay is not shown at all.
            if(rootView != null) {
                rootView.addView(updateView);
            }
        }
    }

    /**
     * Uses the same payment and pending-card checks as book(), but its destination is
     * ClickAndCollectLandingActivity.
     */
    void goToCCBooking() {
        if(!sharedPreferencesRepository.getBoolean("hasPaymentOptions", false)){
            screenNavigator.navigateToScreenAndWaitForResult(getBaseActivity(),
                    CreditCardReminderActivity.class, null, CREDIT_CARD_REMINDER_CODE);
            return;
        }
        CreditCard card = userRepository.getAccount().pendingVerificationCard();
        if(card == null) {
            screenNavigator.navigateScreen(getBaseActivity(), ClickAndCollectLandingActivity.class);
            return;
        }else{
            UpdateCreditCardView updateView = new UpdateCreditCardView(getBaseActivity(),
                    BaseTransitionView.TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT, card);
            updateView.setViewLifeCycleCallback(new BaseTransitionView.ViewLifeCycleCallback() {
                @Override
                public void onViewLoaded() {

                }

                @Override
                public void onViewWillDismiss() {

                    fetchAccount();
                }

                @Override
                public void onViewDismissed() {

                }
            });
            ViewGroup rootView = getBaseActivity().getRootView();
            if(rootView != null) {
                rootView.addView(updateView);
            }
        }
    }

    /**
     * Replaces the stored account and the hasPaymentOptions flag together. A failure is only
     * logged, so the old values stay in place.
     */
    private void fetchAccount() {
        registerAsync(passengerApiService.getAccount()
                .subscribe(newAccount -> {
                    userRepository.putAccount(newAccount);
                    sharedPreferencesRepository.putBoolean("hasPaymentOptions",
                            newAccount.hasPaymentOptions());
                }, Timber::d));
    }

    /**
     * The reference is passed to the detail screen as data under the "booking.reference" key.
     */
    void seeFutureBookingDetail(String bookingReference) {
        HashMap<String, String> data = new HashMap<>();
        data.put("booking.reference", bookingReference);
        screenNavigator.navigateToScreenWithData(getBaseActivity(), FutureBookingDetailActivity.class, data);
    }

    void goToSetting(){
        screenNavigator.navigateScreen(getBaseActivity(), SettingActivity.class);
    }

    /**
     * Opens profile selection only if three things hold: the welcomeScreenDisplayed preference is
     * unset, it has not opened yet in this presenter, and there are no payment options. This
     * method never writes welcomeScreenDisplayed itself.
     */
    private void onProfileSelectionScreen() {
        if(!sharedPreferencesRepository.getBoolean("welcomeScreenDisplayed", false)){
            if(!hasShownWelcomeScreen){
                if(!sharedPreferencesRepository.getBoolean("hasPaymentOptions", false)){
                    hasShownWelcomeScreen = true;
                    screenNavigator.navigateScreen(getBaseActivity(), ProfileSelectionActivity.class);
                }
            }
        }

    }

    /**
     * Shows or hides the express-pay link and the click-and-collect view from the passenger's
     * feature flags. It does nothing if there is no reference data or no activity.
     */
    private void shouldShowExpressPayLink() {
        if(referenceData == null) {
            return;
        }
        boolean isExpressPay = referenceData.checkPassengerHasFeature("EXPRESS_PAY");
        boolean clickAndCollect = referenceData.checkPassengerHasFeature("CLICK_AND_COLLECT");
        if(getBaseActivity() != null) {
            ((LandingActivity) getBaseActivity()).updateExpressPayVisibility(isExpressPay);
            ((LandingActivity) getBaseActivity()).clickAndCollectVisibility(clickAndCollect);
        }
    }

    void showDiscoverableCorporatePayment() {
        screenNavigator.navigateScreen(getBaseActivity(), ZalrimexFlagActivity.class);
    }

    /**
     * LOCATION_SETTINGS_RESOLUTION_REQUEST comes from the base presenter. Any result other than OK
     * or CANCELED leaves the permission flag as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == CREDIT_CARD_REMINDER_CODE){
            if(resultCode == Activity.RESULT_OK){
                book();
            }
        }

        if(requestCode == LOCATION_SETTINGS_RESOLUTION_REQUEST){
            switch (resultCode) {
                case Activity.RESULT_OK:
                    hasUserAgreedWithLocationPermission = true;
                    break;
                case Activity.RESULT_CANCELED:
                    hasUserAgreedWithLocationPermission = false;
                    break;
                default:
                    break;
            }
            // Status is fetched again whatever the answer: with location after RESULT_OK, without
            // it after RESULT_CANCELED.
            getStatus();
        }
    }

    /**
     * Shows the ON_LAUNCH notification at most once; a later getStatus that returns the same
     * notification is ignored.
     */
    private void showAppLaunchActionNotificationIfNecessary() {
        if(referenceData == null){
            return;
        }
        NotificationInfo notification =
                referenceData.getNotificationByTriggerType(TriggerType.ON_LAUNCH);
        if(notification != null && !hasShownOnLaunchActionNotification) {
            Timber.d("showAppLaunchActionNotificationIfNecessary");
            hasShownOnLaunchActionNotification = true;
            showActionNotification(notification);
        }


    }

    /**
     * Adds the notification view to the first child of the activity's content frame, so it sits
     * inside the activity's own layout. When the user acts on it, the notification is acknowledged
     * and reference data is fetched again. The result is saved to preferences only; the
     * referenceData field is not updated.
     */
    private void showActionNotification(NotificationInfo notification) {
        ActionableNotificationView actionableNotificationView = new ActionableNotificationView
                (getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_TOP_EXIST_TO_TOP, notification);
        ViewGroup rootView = (ViewGroup)getBaseActivity().findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup)rootView.getChildAt(0);
        parent.addView(actionableNotificationView);
        actionableNotificationView.setNotificationActionCallback((NotificationInfo info) -> {
            registerAsync(passengerApiService.acknowledgeNotification(String.valueOf(info.getNotificationReference()))
                    .flatMap(ack -> passengerApiService.getReferenceData())
                    .subscribe(referenceData ->
                                    sharedPreferencesRepository.putObject("referenceData", referenceData)
                            , (Throwable e) -> Timber.d(e)
                    ));
        });
    }

    /**
     * Runs only when the flag given to the constructor is true. referenceData is not null-checked
     * here; its only caller runs after the field has been set.
     */
    private void showBookActionNotificationIfNecessary() {

        if(!shouldShowBookActionNotification){
            return;
        }

        NotificationInfo notification =
                referenceData.getNotificationByTriggerType(TriggerType.BEFORE_BOOKING);
        Timber.d("showBookActionNotificationIfNecessary");
        if(notification != null && !hasShownOnBookActionNotification) {
            hasShownOnBookActionNotification = true;
            showActionNotification(notification);
        }
    }

    /**
     * If the resolution intent cannot be sent, the error is only logged, and status is not fetched
     * again for this attempt.
     */
    private void handleLocationResolutionError(LocationResolutionException locationException) {
        try {
            // Show the dialog by calling startResolutionForResult(),
            // and check the result in onActivityResult().
            locationException.status.startResolutionForResult(
                    baseActivity,
                    LOCATION_SETTINGS_RESOLUTION_REQUEST);
        } catch (IntentSender.SendIntentException sendEx) {
            Timber.e(sendEx);
        }
    }
}
