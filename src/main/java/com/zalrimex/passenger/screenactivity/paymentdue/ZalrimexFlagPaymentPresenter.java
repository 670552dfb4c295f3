/*
 * Drives payment of a flag booking. It loads the booking by reference into the shared
 * PayOnlineViewModel, has the activity render the options, and ties the confirm action's Enabled
 * state to the view model. Confirming gets a high-accuracy location, builds a Payment from it and
 * the selected option, and sends it through PassengerApiService. A returned booking is stored as
 * currentBooking, updated in the list and used to choose the next screen. A COMPLETED flag-booking
 * event for the same reference, arriving on the event bus, takes that same success path.
 */
package com.zalrimex.passenger.screenactivity.paymentdue;

import android.location.Location;

import bolts.Continuation;
import bolts.Task;

import com.bindroid.BindingMode;
import com.bindroid.ui.UiBinder;
import com.bindroid.utils.WeakReflectedProperty;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.actionbar.ActionBarViewModel;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.event.FlagBookingUpdateEvent;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.BookingStatus;
import com.zalrimex.passenger.model.Coordinates;
import com.zalrimex.passenger.model.Payment;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.screenactivity.creditcard.online.PayOnlineViewModel;
import com.zalrimex.passenger.screenactivity.ingogoflag.ZalrimexFlagActivity;
import com.zalrimex.passenger.service.location.LocationService;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Subscribe;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import javax.inject.Inject;

import timber.log.Timber;

public class ZalrimexFlagPaymentPresenter extends BasePresenter {

    @Inject LocationService locationService;
    @Inject PassengerApiService passengerApiService;
    @Inject SharedPreferencesRepository sharedPreferencesRepository;
    @Inject ScreenNavigator screenNavigator;

    /**
     * Comes from the activity's TopActionBarView, and this presenter only sets its primary action.
     */
    private ActionBarViewModel actionBar;
    private PayOnlineViewModel viewModel;
    /**
     * Starts disabled. It is enabled through the view-model binding made in setupView, or by the
     * error consumer after a failed payment.
     */
    private MenuAction confirmMenuAction;
    /**
     * Set on a confirm tap and cleared in doFinally when the request completes, fails or is
     * disposed.
     */
    private boolean paymentInProgress;

    public ZalrimexFlagPaymentPresenter(Application application, BaseActivity baseActivity, ActionBarViewModel actionBar, PayOnlineViewModel viewModel) {
        super(application, baseActivity);

        this.actionBar = actionBar;
        this.viewModel = viewModel;

        // Runs in the constructor, so the disabled confirm action exists before any booking loads
        // and before setupView binds it.
        configureActionBar();
    }

    private void configureActionBar() {
        confirmMenuAction = new MenuAction(getBaseActivity().getString(R.string.payonlineview_confirm_button)).withEnabled(false).withListener(new MenuAction.OnMenuActionClickListener() {
            @Override
            public void onMenuActionClicked() {
                // Disabled before the request so repeat taps cannot send a second payment. Only
                // the error consumer enables it again, and a tap counts only once the request has
                // ended.
                if (paymentInProgress) {
                    return;
                }
                paymentInProgress = true;
                confirmMenuAction.setEnabled(false);
                confirmPayment();
            }
        });
        actionBar.setPrimaryAction(confirmMenuAction);
    }

    void getCurrentBookingWithBookingReference(String bookingReference) {
        if (bookingReference != null) {
            // Bolts onSuccess skips this continuation if the lookup fails or is cancelled, so the
            // list stays unrendered and confirm stays disabled.
            getCurrentBooking(bookingReference).onSuccess(new Continuation<Booking, Object>() {
                @Override
                public Object then(Task<Booking> task) throws Exception {
                    if (task.getResult() != null) {
                        viewModel.setBooking(task.getResult());
                        // The booking must be set first, because renderPaymentList reads it from
                        // the view model.
                        setupView();
                    }

                    return null;
                }
            });
        }
    }

    private void setupView() {
        // Assumes the owning activity is a ZalrimexFlagPaymentActivity, since any other
        // BaseActivity throws ClassCastException here.
        ZalrimexFlagPaymentActivity activity = (ZalrimexFlagPaymentActivity) getBaseActivity();
        activity.renderPaymentList();

        // ONE_WAY copies ShouldEnableConfirmButton from the view model into the action's Enabled
        // property and never back. The weak property does not keep the action alive.
        UiBinder.bind(new WeakReflectedProperty(confirmMenuAction, "Enabled"), viewModel, "ShouldEnableConfirmButton", BindingMode.ONE_WAY);
    }

    private void confirmPayment() {
        // Read once when confirm starts, so every step of this request uses that reference.
        final String bookingReference = viewModel.getBooking().getBookingReference();

        // flatMap waits for a location fix before building the payment request, so nothing is sent
        // until a fix arrives, and a location error goes straight to the error consumer.
        registerAsync(locationService.getHighAccuracyCurrentLocation()
                .flatMap(new Function<Location, ObservableSource<Booking>>() {
                    @Override
                    public ObservableSource<Booking> apply(Location location) throws Exception {
                        // The selected option is read when the location arrives, not at the moment
                        // confirm was tapped.
                        Payment payment = new Payment(Coordinates.from(location), viewModel.getSelectedPaymentOption());

                        Timber.i("Attempting payment for booking %s with payment %s", bookingReference, payment);

                        return passengerApiService.payForBooking(bookingReference, payment);
                    }
                }).doFinally(() -> paymentInProgress = false).subscribe(new Consumer<Booking>() {
                    @Override
                    public void accept(Booking booking) throws Exception {
                        // These three steps match the COMPLETED branch of
                        // onZalrimexFlagBookingUpdateReceived.
                        sharedPreferencesRepository.putObject("currentBooking", booking);
                        passengerApiService.updateBookingInTheList(booking);

                        Timber.i("Payment successful!");
                        screenNavigator.navigateScreenByBooking(booking);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The throwable is dropped without being logged.
                        confirmMenuAction.setEnabled(true);
                    }
                }));
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onZalrimexFlagBookingUpdateReceived(FlagBookingUpdateEvent flagBookingUpdateEvent) {
        Timber.d(" Received flag booking update...");

        Booking flagBooking = flagBookingUpdateEvent.getFlagBooking();

        // Booking references are compared with equals. An update for another booking, or one that
        // arrives before the booking has loaded, is ignored. For example, paying ABC123 and
        // receiving XYZ789 does nothing.
        if (flagBooking != null && viewModel.getBooking() != null && flagBooking.getBookingReference().equals(viewModel.getBooking().getBookingReference())) {
            // This flag booking update belongs to the booking being paid for
            // Act accordingly

            if (flagBooking.getStatus() == BookingStatus.COMPLETED) {
                // Other statuses fall through and do nothing.
                sharedPreferencesRepository.putObject("currentBooking", flagBooking);
                passengerApiService.updateBookingInTheList(flagBooking);

                Timber.i("Payment successful!");
                screenNavigator.navigateScreenByBooking(flagBooking);
            }
        }
    }

    void goBackToPreviousScreen() {
        // Returns to ZalrimexFlagActivity as a new instance rather than finishing back to an old
        // one.
        screenNavigator.goBackToPreviousScreenWithNewInstanceAndTransitionAnimation(getBaseActivity(), ZalrimexFlagActivity.class);
    }
}
