/*
 * Drives the booking-complete screen through a PaymentApprovedViewModel shared with its activity.
 * initWithCurrentBooking loads the booking by reference. On a non-null result it stores the
 * booking and receipt message in the view model, clears the saved current booking and removes the
 * reference from the API service's list. The other methods handle the buttons: returning to the
 * landing screen, adding the report-driver or trip-tag overlay to a container and sending its
 * result for the current booking, or opening the preferred-drivers screen with the driver's
 * references. The send calls read the booking from the view model, so they depend on the load
 * having completed.
 */
package com.zalrimex.passenger.screenactivity.bookingcomplete;

import android.widget.RelativeLayout;

import bolts.Continuation;
import bolts.Task;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.creditcard.approved.PaymentApprovedViewModel;
import com.zalrimex.passenger.screenactivity.setting.preferreddriver.PreferredDriversActivity;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.triptab.TripTagView;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;

import java.util.HashMap;

import javax.inject.Inject;

import timber.log.Timber;

public class BookingCompletedPresenter extends BasePresenter {

    @Inject
    PassengerApiService passengerApiService;

    @Inject
    SharedPreferencesRepository sharedPreferencesRepository;

    @Inject
    ScreenNavigator screenNavigator;

    private PaymentApprovedViewModel viewModel;

    /**
     * The service, repository and navigator fields are not set here; they stay null until members
     * injection fills them.
     */
    public BookingCompletedPresenter(Application application, BaseActivity activity, PaymentApprovedViewModel viewModel) {
        super(application, activity);
        this.viewModel = viewModel;
    }

    /**
     * A null reference skips the load entirely, so the view model keeps no booking.
     */
    void initWithCurrentBooking(final String currentBookingReference) {
        if (currentBookingReference != null) {
            // onSuccess runs the continuation only when the task completed without error or
            // cancellation; a failed load leaves the screen and the stored data untouched.
            getCurrentBooking( currentBookingReference).onSuccess(new Continuation<Booking, Object>() {
                @Override
                public Object then(Task<Booking> task) throws Exception {
                    if (task.getResult() != null) {
                        viewModel.setBooking(task.getResult());
                        showReceiptNumber();

                        // Clears the saved current booking and drops the booking from the
                        // service's list, both only after the booking is in the view model. A
                        // missing booking therefore leaves both the stored value and the list as
                        // they were.
                        sharedPreferencesRepository.putObject("currentBooking", null);
                        passengerApiService.removeBookingInTheList(currentBookingReference);
                    }
                    return null;
                }
            });
        }
    }

    void showReceiptNumber() {
        // There are three outcomes. If a receipt exists but has no number, the message is empty.
        // If a receipt exists with a number, the message is the template filled with it; for
        // example, number R1 gives the template text with R1. With no receipt the message is left
        // unchanged.
        if(viewModel.getBooking()!=null && viewModel.getBooking().getReceipt() != null && viewModel.getBooking().getReceipt().getReceiptNumber() == null){
            viewModel.setMessage("");
        }else if(viewModel.getBooking().getReceipt() != null) {
            String receipt = viewModel.getBooking().getReceipt().getReceiptNumber();
            String txt = getBaseActivity().getString(R.string.paymentapprovedview_receipt_text_template, receipt);
            viewModel.setMessage(txt);
        }
    }

    void startAgain(){
        screenNavigator.resetToLandingScreen();
    }

    void goToTagTripView(RelativeLayout containerView) {
        TripTagView view = new TripTagView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_BOTTOM_EXIST_TO_BOTTOM);
        containerView.addView(view);
        // Each trip chosen in the overlay sends a reason for the loaded booking. The response is
        // ignored, errors are only logged at debug level, and the subscription is handed to
        // registerAsync.
        view.setTripCallback(trip -> {
            registerAsync(passengerApiService.sendTripReason(viewModel.getBooking().getBookingReference(), trip).subscribe(resp -> {}, Timber::d));
        });
    }

    void goToReportDriver(RelativeLayout containerView) {
        ReportDriverView view = new ReportDriverView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_BOTTOM_EXIST_TO_BOTTOM);
        containerView.addView(view);
        // Like the trip tag: each submitted feedback is sent against the loaded booking's
        // reference, and failures are only logged.
        view.setReportDriverCallback( feedback -> {
            registerAsync(passengerApiService.sendFeedbackForBooking(viewModel.getBooking().getBookingReference(), feedback).subscribe(resp -> {}, Timber::d));
        });
    }

    void goToPreferDriver() {
        // The map stays empty when there is no booking or no driver, so the preferred-drivers
        // screen opens without a driver to refer.
        HashMap<String, String> data = new HashMap<>();
        if(viewModel.getBooking() != null && viewModel.getBooking().getDriver() != null) {
            data.put("driver.reference.to.refer", viewModel.getBooking().getDriver().getDriverReference());
            data.put("driver.profile.reference.to.refer", viewModel.getBooking().getDriver().getDriverProfileReference());
        }
        screenNavigator.navigateToScreenWithData(getBaseActivity(), PreferredDriversActivity.class, data);
    }
}
