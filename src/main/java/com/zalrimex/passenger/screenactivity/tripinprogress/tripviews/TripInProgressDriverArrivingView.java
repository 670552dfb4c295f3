/*
 * Shows whether the driver is close to pickup or has arrived, by watching the booking status of a
 * TripViewModel. bindViewWithViewModel starts a watcher on Booking.Status, and its callback
 * toggles the arrived icon and chooses the label text. The watcher is stopped when the view leaves
 * the window, so binding has to happen before the view is detached. For click-and-collect bookings
 * the label refers to a store; otherwise the text comes from string resources.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bindroid.utils.Action;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.BookingStatus;
import com.zalrimex.passenger.screenactivity.tripinprogress.PassengerActionsOnTripView;
import com.zalrimex.passenger.screenactivity.tripinprogress.TripViewModel;
import com.zalrimex.passenger.util.bindroid.ViewModelBinder;
import com.zalrimex.passenger.util.bindroid.ViewModelWatcher;

import timber.log.Timber;

public class TripInProgressDriverArrivingView extends RelativeLayout {

    @BindView(R.id.driver_arrived_icon) ImageView driverArrivedIcon;
    @BindView(R.id.driver_arrived_label) TextView driverStatusTextView;

    private PassengerActionsOnTripView passengerActionsOnTripView;

    private TripViewModel viewModel;

    /**
     * Kept so that onDetachedFromWindow can stop status callbacks once the view is no longer
     * shown.
     */
    private ViewModelWatcher bookingStatusWatcher;

    public TripInProgressDriverArrivingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_trip_driver_arriving, this);
        ButterKnife.bind(this);
    }

    public void setPassengerActionsOnTripView(PassengerActionsOnTripView passengerActionsOnTripView) {
        this.passengerActionsOnTripView = passengerActionsOnTripView;
    }

    public void bindViewWithViewModel(TripViewModel viewModel) {
        this.viewModel = viewModel;

        bookingStatusWatcher = ViewModelBinder.watch(viewModel, "Booking.Status", new Action<BookingStatus>() {
            @Override
            public void invoke(BookingStatus status) {

                // INVISIBLE rather than GONE keeps the icon's space, so the layout around it stays
                // the same when the status changes.
                TripInProgressDriverArrivingView.this.driverArrivedIcon.setVisibility(
                        status == BookingStatus.ARRIVED_AT_PICKUP ? View.VISIBLE : View.INVISIBLE);

                // The booking is read again on each status change, so the click-and-collect check
                // follows the current booking.
                Booking booking = viewModel.getBooking();

                String statusClose = booking.isClickAndCollect() ? 
                        "Driver is\nclose to store" : getContext().getString(R.string.tripview_driver_close);
                String statusArrived = booking.isClickAndCollect() ? 
                        "Driver\narrived at store" : getContext().getString(R.string.tripview_driver_arrived);
                        
                // Any status other than ARRIVED_AT_PICKUP shows the close text. For example, a
                // click-and-collect booking at ARRIVED_AT_PICKUP gets the store-arrival text with
                // the icon visible, while the same booking at any earlier status gets "Driver is
                // close to store" with the icon hidden.
                String driverStatus = status == BookingStatus.ARRIVED_AT_PICKUP ? 
                        statusArrived : statusClose;
                        
                        
                driverStatusTextView.setText(driverStatus);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops status callbacks so they no longer update this detached view.
        bookingStatusWatcher.stop();
        Timber.d("onDetachedFromWindow tripInProgress arrivingView...");
    }
}
