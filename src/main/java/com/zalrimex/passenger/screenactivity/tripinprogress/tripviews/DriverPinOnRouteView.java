/*
 * Shows the driver's licence plate and the minutes until pickup on a pin along the route, and
 * passes message and call button taps to a PassengerActionsOnTripView. The constructor inflates
 * the layout and calls ButterKnife.bind, which attaches the click handlers. bindViewWithModel must
 * be called afterwards to start the one-way bindings from the TripViewModel. The actions listener
 * is set separately, and taps do nothing while it is absent.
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

public class DriverPinOnRouteView extends RelativeLayout {

    private TripViewModel viewModel;

    /**
     * Receives button taps and stays null until setPassengerActions is called.
     */
    private PassengerActionsOnTripView passengerActions;


    public DriverPinOnRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before ButterKnife.bind, because binding looks up the message and
        // call buttons inside the inflated layout and throws if they are missing.
        inflate(context, R.layout.view_driver_enroute_pin, this);
        ButterKnife.bind(this);
    }

    public PassengerActionsOnTripView getPassengerActions() {
        return passengerActions;
    }

    public void setPassengerActions(PassengerActionsOnTripView passengerActions) {
        this.passengerActions = passengerActions;
    }

    public void bindViewWithModel(TripViewModel viewModel) {
        this.viewModel = viewModel;

        UiBinder.bind(this, R.id.driver_licence_plate, "Text", this.viewModel, "Booking.Driver.VehiclePlate", BindingMode.ONE_WAY );
        UiBinder.bind(this, R.id.pickup_eta, "Text", this.viewModel, "MinutesUntilPickup", BindingMode.ONE_WAY );
        // Both labels follow MinutesUntilPickup. This one passes the value through a
        // PluralityValueConverter given "minute" and "minutes".
        UiBinder.bind(this, R.id.minutes, "Text", this.viewModel, "MinutesUntilPickup", BindingMode.ONE_WAY, new PluralityValueConverter("minute","minutes") );
    }

    @OnClick(R.id.message_driver_button)
    public void onMessageDriverButtonClicked() {
        // The null check lets taps arrive before a listener is set, or without one ever being set.
        if(passengerActions != null) {
            passengerActions.onPassengerMessageDriver();
        }
    }

    @OnClick(R.id.call_driver_button)
    public void onCallDriverButtonClicked() {
        if(passengerActions != null) {
            passengerActions.onPassengerCallDriver();
        }
    }

}
