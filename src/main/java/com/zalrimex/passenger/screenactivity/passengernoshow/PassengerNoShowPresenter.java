/*
 * Backs the no-show screen. It loads the booking named by the activity's reference into
 * currentBooking asynchronously. Book-again stores that booking under rebookBooking and opens
 * MainBookingActivity with rebook extras. Cancel resets to the landing screen and clears the
 * stored currentBooking. screenNavigator and sharedPreferencesRepository are set by field
 * injection, not by the constructor.
 */
package com.zalrimex.passenger.screenactivity.passengernoshow;

import bolts.Continuation;
import bolts.Task;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.screenactivity.mainbooking.MainBookingActivity;

import java.util.HashMap;

import javax.inject.Inject;

public class PassengerNoShowPresenter extends BasePresenter {

    @Inject ScreenNavigator screenNavigator;
    @Inject
    SharedPreferencesRepository sharedPreferencesRepository;

    /**
     * Stays null until the lookup in initWithCurrentBooking succeeds with a non-null result, and
     * reBook treats null as nothing to rebook.
     */
    private Booking currentBooking;

    public PassengerNoShowPresenter(Application application, BaseActivity baseActivity) {
        super(application, baseActivity);
    }

    void onCancel() {
        screenNavigator.resetToLandingScreen();

        sharedPreferencesRepository.putObject("currentBooking", null);
    }

    void initWithCurrentBooking(String currentBookingReference) {
        if (currentBookingReference != null) {
            // Bolts onSuccess skips this continuation when the lookup fails or is cancelled, so
            // such a lookup leaves currentBooking null.
            getCurrentBooking(currentBookingReference).onSuccess(new Continuation<Booking, Object>() {
                @Override
                public Object then(Task<Booking> task) throws Exception {
                    if (task.getResult() != null) {
                        currentBooking = task.getResult();
                    }

                    return null;
                }
            });
        }
    }

    void reBook() {
        if (currentBooking != null) {
            // currentBooking is cleared before the copy is stored under rebookBooking, so the two
            // keys never both hold this booking afterwards.
            sharedPreferencesRepository.putObject("currentBooking", null);
            sharedPreferencesRepository.putObject("rebookBooking", currentBooking);
            HashMap<String, String> extras = new HashMap<>();
            extras.put("zalrimex.booking.rebook", "REBOOK");
            // Without click-and-collect, the map holds only {zalrimex.booking.rebook=REBOOK}. With
            // it, a second entry maps zalrimex.booking.click_collect to CLICK_AND_COLLECT.
            if (currentBooking.isClickAndCollect()) {
                extras.put("zalrimex.booking.click_collect", "CLICK_AND_COLLECT");
            }
            screenNavigator.navigateToScreenWithData(getBaseActivity(), MainBookingActivity.class, extras);
        } else {
            // With no booking loaded, for example a missing reference or a lookup still running,
            // book-again acts exactly like cancel.
            onCancel();
        }
    }
}
