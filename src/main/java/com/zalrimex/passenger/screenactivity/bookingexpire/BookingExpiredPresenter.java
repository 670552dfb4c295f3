/*
 * Handles the two choices on the booking-expired screen. initWithCurrentBooking resolves a
 * reference into a Booking asynchronously and keeps it in currentBooking. reBook uses that booking
 * to reopen MainBookingActivity in rebook mode. onCancel returns to the landing screen and clears
 * the stored current booking. Both injected fields must be set before any of these methods runs.
 */
package com.zalrimex.passenger.screenactivity.bookingexpire;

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

public class BookingExpiredPresenter extends BasePresenter {

    @Inject ScreenNavigator screenNavigator;

    @Inject SharedPreferencesRepository sharedPreferencesRepository;

    /**
     * Stays null until the lookup succeeds with a non-null result, so a book-again tap before then
     * falls back to onCancel.
     */
    Booking currentBooking;

    public BookingExpiredPresenter(Application app, BaseActivity baseActivity) {
        super(app, baseActivity);
    }

    void onCancel() {
        screenNavigator.resetToLandingScreen();
        sharedPreferencesRepository.putObject("currentBooking", null);
    }

    void initWithCurrentBooking(String bookingReference) {
        if (bookingReference != null) {
            // onSuccess runs only for a task that completes without error; a faulted or cancelled
            // lookup leaves currentBooking unchanged.
            getCurrentBooking(bookingReference).onSuccess(new Continuation<Booking, Object>() {
                @Override public Object then(Task<Booking> task) throws Exception {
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
            // The stored current booking is cleared and the expired one is saved under
            // "rebookBooking" for the booking screen to pick up.
            sharedPreferencesRepository.putObject("currentBooking", null);
            sharedPreferencesRepository.putObject("rebookBooking", currentBooking);
            HashMap<String, String> params = new HashMap<>();
            params.put("zalrimex.booking.rebook", "REBOOK");
            // For a click-and-collect booking, params holds both the rebook and the click_collect
            // keys. Otherwise it holds only the rebook key.
            if (currentBooking.isClickAndCollect()) {
                params.put("zalrimex.booking.click_collect", "CLICK_AND_COLLECT");
            }
            screenNavigator.navigateToScreenWithData(getBaseActivity(), MainBookingActivity.class, params);
        } else {
            onCancel();
        }
    }
}
