/*
 * Shows the estimated minutes to destination during the trip and handles taps on the oculus portal
 * overlay and the not-in-cab button. ButterKnife.bind in the constructor attaches the click
 * handlers, and bindViewsWithViewModel stores the model and starts one-way bindings. A portal tap
 * writes OPEN into the model's oculus mode, so it needs the model to have been bound first. A
 * not-in-cab tap goes to the optional actions listener.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bindroid.BindingMode;
import com.bindroid.ui.UiBinder;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.tripinprogress.PassengerActionsOnTripView;
import com.zalrimex.passenger.screenactivity.tripinprogress.TripViewModel;
import com.zalrimex.passenger.util.bindroid.PluralityValueConverter;
import com.zalrimex.passenger.util.ui.OculusView;

public class TripInProgressTripUnderwayView extends RelativeLayout {

    private TripViewModel viewModel;
    private PassengerActionsOnTripView passengerActionsOnTripView;

    public TripInProgressTripUnderwayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_trip_underway, this);
        ButterKnife.bind(this);
    }

    public void setPassengerActionsOnTripView(PassengerActionsOnTripView passengerActionsOnTripView) {
        this.passengerActionsOnTripView = passengerActionsOnTripView;
    }

    public void bindViewsWithViewModel(TripViewModel viewModel) {
        this.viewModel = viewModel;

        UiBinder.bind(this, R.id.estimated_minutes, "Text", viewModel, "MinutesToDestination", BindingMode.ONE_WAY );
        // The converter texts contain a newline, so the label spreads over two lines.
        UiBinder.bind(this, R.id.minutes, "Text", viewModel, "MinutesToDestination", BindingMode.ONE_WAY, new PluralityValueConverter("minute estimated\ntravel time", "minutes estimated\ntravel time") );
    }

    @OnClick(R.id.oculus_portal_overlay)
    public void onClickOculusPortal() {
        // Opening is requested through the model, so the oculus mode is kept in TripViewModel
        // rather than in this view.
        viewModel.setOculusMode(OculusView.Mode.OPEN);
    }

    @OnClick(R.id.not_in_cab_button)
    public void onNotInCabButtonClicked() {
        // Taps are ignored while no listener is set.
        if (passengerActionsOnTripView != null) {
            passengerActionsOnTripView.onPassengerReportNotInCab();
        }
    }
}
