/*
 * Loads the booking for the detail screen into the shared view model, first from stored bookings
 * and then from the network, and shows loading on the action bar while doing so. Update events for
 * the same booking reference replace the displayed booking. The action bar gets an up arrow and a
 * cancel action. The cancel action opens the cancel screen for the loaded booking, and back
 * navigation slides the screen out to the right.
 */
package com.zalrimex.passenger.screenactivity.bookingdetail;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.actionbar.ActionBarViewModel;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.event.FutureBookingUpdateEvent;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.screenactivity.passengercancel.PassengerCancelBookingActivity;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

import javax.inject.Inject;

import timber.log.Timber;

public class FutureBookingDetailPresenter extends BasePresenter {
    @Inject
    ScreenNavigator screenNavigator;

    @Inject
    PassengerApiService passengerApiService;
    private final BookingDetailsViewModel viewModel;
    private ActionBarViewModel actionBar;
    private MenuAction cancelAction;
    /**
     * Set only when a load succeeds; read by goToCancelScreen.
     */
    private Booking currentBooking;
    public FutureBookingDetailPresenter(Application application, BaseActivity baseActivity,
                                        BookingDetailsViewModel viewModel, ActionBarViewModel actionBar) {
        super(application, baseActivity);
        this.viewModel = viewModel;
        this.actionBar = actionBar;
        configureActionBar();
    }

    /**
     * A null id does nothing. A booking already stored under the reference is shown at once;
     * otherwise it is fetched. A failed fetch is logged and clears loading.
     */
    void getBookingById(String bookingId) {
        if (bookingId != null) {
            // Turned on before the lookup; both branches below turn it off again, whether the
            // booking is found in storage or the fetch finishes.
            this.actionBar.setLoading(true);
            final Booking booking = passengerApiService.getStoredBookingByBookingReference(bookingId);
            if (booking != null) {
                viewModel.setBooking(booking);
                this.actionBar.setLoading(false);
                this.currentBooking = booking;
            } else {
                registerAsync(passengerApiService.getBooking(bookingId)
                        .subscribe(
                                loadedBooking -> {
                                    viewModel.setBooking(loadedBooking);
                                    actionBar.setLoading(false);
                                    currentBooking = loadedBooking;
                                },
                                throwable -> {
                                    Timber.d(throwable);
                                    actionBar.setLoading(false);
                                }));
            }
        }
    }

    @Subscribe
    public void onFutureBookingUpdated(FutureBookingUpdateEvent event) {
        Booking receivedBooking = event.getBooking();
        Timber.d("on future booking detail updated :%s", receivedBooking);
        // Only an update for the booking on screen replaces it; none is on screen while its fetch
        // is under way or after it failed. currentBooking keeps the booking from the load.
        if (viewModel.getBooking() != null
                && receivedBooking.getBookingReference().equals(viewModel.getBooking().getBookingReference())) {
            viewModel.setBooking(receivedBooking);
        }
    }

    private void configureActionBar() {
        this.cancelAction = new MenuAction(getBaseActivity().getString(R.string.cancelBooking_cancel));
        this.cancelAction.setListener(new MenuAction.OnMenuActionClickListener() {
            @Override
            public void onMenuActionClicked() {
                goToCancelScreen();
            }
        });

        // Setting the primary action installs the cancel action, whose listener was just attached.
        this.actionBar.setHasUp(true).setPrimaryAction(this.cancelAction);
    }

    private void goToCancelScreen() {
        // Cancel does nothing until a booking has been loaded.
        if (this.currentBooking == null) {
            return;
        }
        HashMap<String, String> data = new HashMap<String, String>();
        // Uses the same "booking.reference" key that FutureBookingDetailActivity reads its own id
        // from.
        data.put("booking.reference", this.currentBooking.getBookingReference());
        screenNavigator.navigateToScreenWithData(getBaseActivity(), PassengerCancelBookingActivity.class, data);
    }

    @Override
    public void goBack() {
        screenNavigator.goBackToPreviousScreen(ScreenNavigator.TRANSITION_OUT_DIRECTION.SLIDE_OUT_TO_RIGHT, getBaseActivity());
    }
}
