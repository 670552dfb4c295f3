/*
 * Backs the finding-cab screen with data: it loads the booking, cancels, extends expiry through
 * PassengerApiService, and shows a before-booking notification. FindingCabActivity creates it
 * directly, and its constructor already reads sharedPreferencesRepository. cancelTrip and
 * extendExpiry each save the returned booking under "currentBooking", post it on the bus as a
 * BookingUpdateEvent and keep it in currentBooking, on the main thread. Results go back to the
 * activity by casting getBaseActivity to FindingCabActivity.
 */
package com.zalrimex.passenger.screenactivity.findingcab;

import android.view.ViewGroup;

import bolts.Continuation;
import bolts.Task;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.event.BookingUpdateEvent;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.BookingStatus;
import com.zalrimex.passenger.model.NotificationInfo;
import com.zalrimex.passenger.model.ReferenceData;
import com.zalrimex.passenger.model.TriggerType;
import com.zalrimex.passenger.notification.ActionableNotificationView;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.passengercancel.PassengerCancelBookingActivity;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Bus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

import javax.inject.Inject;

import timber.log.Timber;

public class FindingCabPresenter extends BasePresenter {

    @Inject
    SharedPreferencesRepository sharedPreferencesRepository;
    @Inject
    PassengerApiService passengerApiService;
    @Inject
    Bus bus;
    @Inject
    ScreenNavigator screenNavigator;

    /**
     * Null until the first lookup succeeds, so cancelTrip does nothing before then; each API
     * response replaces it.
     */
    private Booking currentBooking;

    public FindingCabPresenter(Application application, BaseActivity baseActivity) {
        super(application, baseActivity);
        showBookActionNotificationIfNecessary();
    }

    void initWithCurrentBooking(String bookingReference) {
        if (bookingReference != null) {
            // Bolts runs onSuccess only when the task neither failed nor was cancelled, so a
            // failed lookup leaves the screen uninitialised.
            getCurrentBooking(bookingReference).onSuccess(new Continuation<Booking, Object>() {
                @Override
                public Object then(Task<Booking> task) throws Exception {
                    if (task.getResult() != null) {
                        currentBooking = task.getResult();
                        ((FindingCabActivity) getBaseActivity()).initViewsWithBooking(currentBooking);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Fetches the booking again instead of cancelling directly. The cancel screen opens only for
     * ABANDONED, AWAITING_ALLOCATION, BOOKED or BLOCKED; any other status just updates the stored
     * booking. Errors are only logged.
     */
    void cancelTrip() {
        if (currentBooking == null) {
            return;
        }
        String bookingReference = currentBooking.getBookingReference();
        registerAsync(passengerApiService.getBooking(bookingReference)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updatedBooking -> {
                    sharedPreferencesRepository.putObject("currentBooking", updatedBooking);
                    bus.post(new BookingUpdateEvent(updatedBooking));
                    currentBooking = updatedBooking;
                    if (updatedBooking.getStatus() == BookingStatus.ABANDONED
                            || updatedBooking.getStatus() == BookingStatus.AWAITING_ALLOCATION
                            || updatedBooking.getStatus() == BookingStatus.BOOKED
                            || updatedBooking.getStatus() == BookingStatus.BLOCKED) {
                        goToBookingCancelScreen();
                        ((FindingCabActivity) getBaseActivity()).pauseAnimation();
                    }
                }, Timber::d));
    }

    void goToBookingCancelScreen() {
        HashMap<String, String> parameters = new HashMap<>();
        // Uses the same "booking.reference" key the activities read.
        parameters.put("booking.reference", currentBooking.getBookingReference());
        screenNavigator.navigateToScreenWithData(getBaseActivity(), PassengerCancelBookingActivity.class, parameters);
    }

    /**
     * Asks the server to extend the booking's expiry. The returned booking carries a new
     * confirmation time, which restarts the activity's timer. The lambda parameter shadows the
     * field, so this.currentBooking names the field.
     */
    void extendExpiry() {
        String bookingReference = currentBooking.getBookingReference();
        registerAsync(passengerApiService.extendExpiry(bookingReference)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(currentBooking -> {
                    sharedPreferencesRepository.putObject("currentBooking", currentBooking);
                    this.currentBooking = currentBooking;
                    bus.post(new BookingUpdateEvent(currentBooking));
                    // Skips the view update if the activity is gone when the response arrives.
                    if (getBaseActivity() != null) {
                        ((FindingCabActivity) getBaseActivity()).updateBookingAndRetryHail(currentBooking);
                    }
                }, Timber::d));
    }

    private void showBookActionNotificationIfNecessary() {
        // Looks up the notification with trigger BEFORE_BOOKING in the reference data stored under
        // "referenceData"; null means there is nothing to show.
        NotificationInfo notificationInfo = sharedPreferencesRepository.getObject("referenceData", ReferenceData.class, null).getNotificationByTriggerType(TriggerType.BEFORE_BOOKING);
        Timber.d("showBookActionNotificationIfNecessary");
        if (notificationInfo != null) {
            showActionNotification(notificationInfo);
        }
    }

    private void showActionNotification(NotificationInfo notificationInfo) {
        ActionableNotificationView notificationView = new ActionableNotificationView(getBaseActivity(),
                BaseTransitionView.TransitionAnimation.ENTER_FROM_TOP_EXIST_TO_TOP, notificationInfo);
        // Adds the view to the first child of the content frame, the root of the inflated layout.
        // This works only because onCreate calls setContentView before it creates the presenter.
        ViewGroup activityRootView = (ViewGroup) ((ViewGroup) getBaseActivity().findViewById(android.R.id.content)).getChildAt(0);
        activityRootView.addView(notificationView);
        // When the user acts on it, the notification is acknowledged, then reference data is
        // fetched again and stored. The next lookup therefore sees the updated list. There is no
        // observeOn because nothing here touches views.
        notificationView.setNotificationActionCallback(info -> registerAsync(passengerApiService
                .acknowledgeNotification(String.valueOf(info.getNotificationReference()))
                .flatMap(ignored -> passengerApiService.getReferenceData())
                .subscribe(data -> sharedPreferencesRepository.putObject("referenceData", data),
                        Timber::d)));
    }
}
