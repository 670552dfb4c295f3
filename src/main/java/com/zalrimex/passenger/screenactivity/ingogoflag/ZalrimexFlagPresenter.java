/*
 * Runs the flag-booking discovery screen. Construction sets up the Confirm and Cancel actions and
 * starts the search. The passenger's location is streamed to the API continuously, while one
 * accurate fix is used to fetch flag bookings into the view model. Event bus updates then replace
 * single bookings, and each change asks the hosting activity to refresh its list. Sixty seconds
 * later the activity updates its layout and, if none arrived, shows the no-result info. Confirm
 * reloads the chosen booking, stores it under "currentBooking" and navigates on; Cancel clears
 * that key and goes back.
 */
package com.zalrimex.passenger.screenactivity.ingogoflag;

import android.os.Handler;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.actionbar.ActionBarViewModel;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.event.FlagBookingUpdateEvent;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.Coordinates;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.location.LocationService;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Subscribe;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import timber.log.Timber;

public class ZalrimexFlagPresenter extends BasePresenter {

    /**
     * These fields are read only inside listeners and stream lambdas, so they must be injected
     * before the first location arrives or an action is tapped.
     */
    @Inject
    ScreenNavigator screenNavigator;
    @Inject
    PassengerApiService passengerApiService;
    @Inject
    SharedPreferencesRepository sharedPreferencesRepository;
    @Inject
    LocationService locationService;

    final private ZalrimexFlagDiscoverableViewModel viewModel;
    private MenuAction cancelAction;
    private MenuAction confirmAction;
    /**
     * Holds the continuous location stream. clear disposes its contents but leaves the container
     * usable for a later start.
     */
    private CompositeDisposable locationUpdateSubscription = new CompositeDisposable();
    private ActionBarViewModel actionBar;


    public ZalrimexFlagPresenter(Application application, BaseActivity baseActivity, ActionBarViewModel actionBar, ZalrimexFlagDiscoverableViewModel viewModel){
        super(application, baseActivity);
        this.actionBar = actionBar;
        this.viewModel = viewModel;

        configureActionBar();
        getFlagBookings();
    }

    /**** Top action bar ****/
    private void configureActionBar(){
        cancelAction = new MenuAction("Cancel");
        cancelAction.setListener(new MenuAction.OnMenuActionClickListener() {
            @Override
            public void onMenuActionClicked() {
                // Clears the stored booking before leaving, so the next screen does not find this
                // one.
                sharedPreferencesRepository.putObject("currentBooking", null);

                //close this screen
                screenNavigator.goBackToPreviousScreen(ScreenNavigator.TRANSITION_OUT_DIRECTION.SLIDE_OUT_TO_RIGHT, getBaseActivity());
            }

        });
        confirmAction = new MenuAction("Confirm");
        // Stays disabled until enableConfirmButton(true) is called.
        confirmAction.setEnabled(false);
        confirmAction.setListener(new MenuAction.OnMenuActionClickListener() {
            @Override
            public void onMenuActionClicked() {
                onPayEntrySelect();
            }
        });

        // Hides up navigation and puts Confirm as the primary action and Cancel as the secondary
        // one.
        actionBar.setHasUp(false).setPrimaryAction(confirmAction).setSecondaryAction(cancelAction);
    }

    void stopUpdateLocation() {
        if (locationUpdateSubscription != null){
            Timber.d("stop update location...");
            locationUpdateSubscription.clear();
        }
    }

    private void startUpdatingPassengerLocation() {

        // Stopping first means repeated calls keep at most one location stream.
        stopUpdateLocation();
        Timber.d("start updating passenger location...");
        // Each location is sent to the API; the results are ignored and errors are only logged.
        locationUpdateSubscription.add(requestContinuousLocation(true)
                .flatMap(location -> passengerApiService.updatePassengerCurrentLocation(location))
                .subscribe(s -> {}, Timber::d));
    }


    /********** Handle bookings retrieving from server ***********/
    private void getFlagBookings() {
        startUpdatingPassengerLocation();

        registerAsync(
                requestAccurateLocation(true)
                .flatMap(location -> {
                    Timber.d("got location for zalrimexFlag :%s", location);
                    // Uses a single accurate fix, separate from the continuous stream above.
                    return passengerApiService.getFlagBookingsWithRetry(Coordinates.from(location));

                })
                .doOnNext(status -> {
                    // Bookings are stored only while an activity is attached.
                    if (getBaseActivity() != null) {
                        viewModel.setBookings(status.getBookings());
                    }

                    ((ZalrimexFlagActivity) getBaseActivity()).updateDiscoverablePaymentList();
                })
                .subscribe(status -> {

                }, Timber::d));
        // The timer is not tied to the fetch, so it fires after 60000 ms, that is 60 s, whether or
        // not bookings have arrived. new Handler() uses the calling thread's looper, so the
        // constructor must run on a looper thread.
        new Handler().postDelayed(() -> {
            if (getBaseActivity() != null){
                ((ZalrimexFlagActivity) getBaseActivity()).updateLayoutAfterDataPolling();
                // A null list and an empty list both count as no results.
                if (viewModel.getBookings() == null || viewModel.getBookings().size() == 0) {
                    ((ZalrimexFlagActivity) getBaseActivity()).updateNoDiscoverableResultInfo();
                }
            }
        }, 60000);
    }

    /************ Event bus ***********/
    @Subscribe
    public void onZalrimexFlagBookingUpdateReceived(FlagBookingUpdateEvent event){
        Timber.d(" Received flag booking update...");

        Booking flagBooking = event.getFlagBooking();
        // Replaces the matching booking in place rather than reloading the whole list.
        viewModel.updateFlagBookingInTheList(flagBooking);

        ((ZalrimexFlagActivity) getBaseActivity()).updateDiscoverablePaymentList();
    }

    void enableConfirmButton(boolean enabled) {
        confirmAction.setEnabled(enabled);
    }


    private void onPayEntrySelect() {
        Booking booking = viewModel.getBooking();
        Timber.v("Selected Booking: %s", booking);
        // With no booking chosen, nothing happens: loading is not shown and nothing is stored.
        if (booking == null) return;

        actionBar.setLoading(true);
        ((ZalrimexFlagActivity) getBaseActivity()).updateLayoutAfterDataPolling();
        // The local booking is stored first. On success the server copy replaces it. On error it
        // remains stored, loading stops and confirm is enabled again.
        sharedPreferencesRepository.putObject("currentBooking", booking);

        registerAsync(passengerApiService.getBooking(booking.getBookingReference()).subscribe(b -> {
            viewModel.setSelectedBooking(b);
            sharedPreferencesRepository.putObject("currentBooking", b);
            passengerApiService.updateBookingInTheList(b);
            goToSelectPaymentsScreen();
        }, e -> {
            actionBar.setLoading(false);
            enableConfirmButton(true);
        }));
    }

    void goToSelectPaymentsScreen() {
        // Navigates by the view model's booking, which by now is the copy just reloaded.
        screenNavigator.navigateScreenByBooking(viewModel.getBooking());

        //before jumping to pay online view, need destroy the activity of discoverable payments
        if (getBaseActivity() != null){
            getBaseActivity().finish();
        }
    }


}
