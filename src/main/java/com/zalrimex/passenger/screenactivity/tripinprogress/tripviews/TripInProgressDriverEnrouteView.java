/*
 * Shows the minutes until pickup while the driver is en route, bound one way from a TripViewModel.
 * After construction, bindViewWithViewModel must be called before the labels show any value. The
 * passenger actions listener and the model are held in fields set by their own methods.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bindroid.BindingMode;
import com.bindroid.ui.UiBinder;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.tripinprogress.PassengerActionsOnTripView;
import com.zalrimex.passenger.screenactivity.tripinprogress.TripViewModel;
import com.zalrimex.passenger.util.bindroid.PluralityValueConverter;

public class TripInProgressDriverEnrouteView extends RelativeLayout {

    private PassengerActionsOnTripView passengerActionsOnTripView;

    private TripViewModel viewModel;

    public TripInProgressDriverEnrouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_trip_driver_enroute, this);
        // ButterKnife.bind runs after inflation so that any bindings can find the inflated
        // children.
        ButterKnife.bind(this);
    }

    public void setPassengerActionsOnTripView(PassengerActionsOnTripView passengerActionsOnTripView) {
        this.passengerActionsOnTripView = passengerActionsOnTripView;
    }

    public void bindViewWithViewModel(TripViewModel viewModel) {
        this.viewModel = viewModel;

        // ONE_WAY pushes MinutesUntilPickup into both labels whenever it changes. The second label
        // uses a PluralityValueConverter given "min" and "mins".
        UiBinder.bind(this, R.id.pickup_eta, "Text", viewModel, "MinutesUntilPickup", BindingMode.ONE_WAY);
        UiBinder.bind(this, R.id.pickup_minutes, "Text", viewModel, "MinutesUntilPickup", BindingMode.ONE_WAY, new PluralityValueConverter("min", "mins"));

    }

}
