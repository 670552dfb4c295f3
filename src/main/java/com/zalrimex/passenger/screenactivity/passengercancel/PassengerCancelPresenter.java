/*
 * Loads the booking to cancel, turns its cancellation reasons into choices for
 * PassengerCancelBookingActivity, and sends the chosen cancellation to PassengerApiService. The
 * booking is looked up first in shared preferences under "currentBooking", then in the service's
 * stored bookings, and only then fetched over the network. The result is held in currentBooking,
 * which selectChoice, cancelBooking and the activity all read. A successful cancel, or a
 * conflict-type error after the booking is refreshed, removes the booking from the list and
 * returns to the landing screen.
 */
package com.zalrimex.passenger.screenactivity.passengercancel;

import com.atomicleopard.expressive.Expressive;
import com.google.gson.GsonBuilder;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.actionbar.ActionBarViewModel;
import com.zalrimex.passenger.chooser.Choice;
import com.zalrimex.passenger.event.BookingUpdateEvent;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.CancellationReason;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.zalrimex.passenger.util.Transformers;
import com.squareup.otto.Bus;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

import retrofit2.HttpException;

import timber.log.Timber;

public class PassengerCancelPresenter extends BasePresenter {
    @Inject
    PassengerApiService passengerApiService;
    @Inject
    ScreenNavigator screenNavigator;
    @Inject
    SharedPreferencesRepository sharedPreferencesRepository;
    @Inject
    GsonBuilder gsonBuilder;
    @Inject
    Bus bus;
    private ActionBarViewModel actionBarViewModel;
    private Booking currentBooking;

    public PassengerCancelPresenter(Application application, BaseActivity baseActivity, ActionBarViewModel actionBarViewModel) {
        super(application, baseActivity);
        this.actionBarViewModel = actionBarViewModel;
    }

    void getBookingByBookingReference(final String bookingReference) {
        if (bookingReference != null) {
        	// The saved booking is used only if its reference matches; a different saved booking
        	// falls through to the stored list.
        	Booking booking = sharedPreferencesRepository.getObject("currentBooking", Booking.class, null);
        	if (booking != null && booking.getBookingReference().equals(bookingReference)) {
        		currentBooking = booking;
        	}
        	else {
        		booking = passengerApiService.getStoredBookingByBookingReference(bookingReference);
        		if (booking != null) {
        			currentBooking = booking;
        		} else {
                    registerAsync(passengerApiService.getBooking(bookingReference).subscribe(booking1 -> {
                        currentBooking = booking1;
                        showCancellationReasons();
                    }, Timber::d));
                    // Returning here skips the direct call below; the subscriber shows the reasons
                    // once the fetch arrives, and a failed fetch is only logged.
                    return;
                }
        	}
        }
        showCancellationReasons();
    }

    private void showCancellationReasons() {
        // Maps each of the booking's cancellation reasons to a Choice and hands the list to the
        // activity, which must be a PassengerCancelBookingActivity for the cast to succeed.
        List<Choice<CancellationReason>> choices = Expressive.Transformers.transformAllUsing(Transformers.CancellationReason.ToChoice).from(currentBooking.getCancellationReasons());
        ((PassengerCancelBookingActivity) getBaseActivity()).updateChoiceList(choices);
    }

    void selectChoice(Choice choice) {
        cancelBooking(currentBooking.getBookingReference(), (CancellationReason) choice.getValue());
    }

    void cancelBooking(final String bookingReference, CancellationReason cancellationReason) {
        final PassengerCancelPresenter thiz = this;
        // The loading indicator is turned off again in both subscriber callbacks.
        actionBarViewModel.setLoading(true);
        registerAsync(passengerApiService.cancelBooking(bookingReference, cancellationReason, currentBooking.getStatus().name())
                .onErrorResumeNext(throwable -> {

                    if (throwable instanceof HttpException) {
                        HttpException _throwable = (HttpException) throwable;
                        int errorCode = _throwable.code();

                        // For 409, 400 or 500 the cancel failure is not passed on: the booking is
                        // fetched again and the stream completes, so the success callback still
                        // runs. For example, a 409 leads to a refresh, removal from the list and
                        // the landing screen.
                        if (errorCode == 409 || errorCode == 400 || errorCode == 500) {

                            return passengerApiService.getBooking(bookingReference)
                                    .doOnNext(booking -> {
                                        // The current booking is broadcast on the bus; any other
                                        // booking is updated in the service's list.
                                        if (booking.isCurrentBooking()) {
                                            bus.post(new BookingUpdateEvent(booking));
                                        } else {
                                            passengerApiService.updateBookingInTheList(booking);
                                        }
                                    })
                                    .flatMap(booking -> Observable.empty()).ignoreElements();
                        } else {
                            return Completable.error(throwable);
                        }
                    } else {
                        return Completable.error(throwable);
                    }
                })
                .subscribe(() -> {
                    thiz.actionBarViewModel.setLoading(false);
                    thiz.passengerApiService.removeBookingInTheList(currentBooking.getBookingReference());
                    thiz.screenNavigator.resetToLandingScreen();
                }, throwable -> {
                    // Any other error, including a failed refetch, ends here; it only stops
                    // loading and logs, which leaves this screen open.
                    thiz.actionBarViewModel.setLoading(false);
                    Timber.d(throwable);
                }));
    }

    Booking getCurrentBooking() {
        return currentBooking;
    }
}
