/*
 * Backs the driver-cancel screen. It loads the cancelled booking asynchronously, then either
 * clears it and returns to the landing screen, or stores it as a rebook request and opens the main
 * booking screen.
 */
package com.zalrimex.passenger.screenactivity.drivercancel;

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

public class DriverCancelPresenter extends BasePresenter {

    @Inject
    ScreenNavigator screenNavigator;

    @Inject
    SharedPreferencesRepository sharedPreferencesRepository;

    /**
     * Stays null when the reference is null, and until a load succeeds with a booking.
     */
    private Booking currentBooking;

    public DriverCancelPresenter(Application application, BaseActivity baseActivity) {
        super(application, baseActivity);
    }

    void onCancel() {
        screenNavigator.resetToLandingScreen();
        // Cancelling also clears the stored current booking after the navigator resets.
        sharedPreferencesRepository.putObject("currentBooking", null);
    }

    void initWithCurrentBooking(String bookingReference) {
        if (bookingReference != null) {
            // Bolts skips an onSuccess continuation when the task faults or is cancelled, so a
            // failed load leaves currentBooking null.
            getCurrentBooking(bookingReference).onSuccess(new Continuation<Booking, Object>() {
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
        // A tap before the load finishes, or after it failed, finds null here and acts like
        // cancel.
        if (currentBooking != null) {
            sharedPreferencesRepository.putObject("currentBooking", null);
            // Moves the booking from the current key to the rebook key before the main booking
            // screen opens.
            sharedPreferencesRepository.putObject("rebookBooking", currentBooking);

            HashMap<String, String> map = new HashMap<>();
            map.put("zalrimex.booking.rebook", "REBOOK");
            // Example: a click-and-collect booking sends both markers; any other booking sends
            // only the rebook marker.
            if (currentBooking.isClickAndCollect()) {
                map.put("zalrimex.booking.click_collect", "CLICK_AND_COLLECT");
            }

            screenNavigator.navigateToScreenWithData(getBaseActivity(), MainBookingActivity.class, map);
        } else {
            onCancel();
        }
    }
}
