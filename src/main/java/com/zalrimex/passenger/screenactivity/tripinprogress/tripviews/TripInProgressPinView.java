/*
 * Shows the minutes to destination in a pin view, bound one way from a TripViewModel once
 * bindViewWithViewModel is called.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bindroid.BindingMode;
import com.bindroid.ui.UiBinder;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.tripinprogress.TripViewModel;
import com.zalrimex.passenger.util.bindroid.PluralityValueConverter;

public class TripInProgressPinView extends RelativeLayout {

    private TripViewModel viewModel;

    public TripInProgressPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // UiBinder.bind finds the children by id, so no separate field binding happens here.
        inflate(context, R.layout.view_trip_progress_pin, this);
    }

    public void bindViewWithViewModel(TripViewModel viewModel) {
        this.viewModel = viewModel;
        UiBinder.bind(this, R.id.estimated_minutes, "Text", this.viewModel, "MinutesToDestination", BindingMode.ONE_WAY );
        // The same value feeds both the number label and the unit label. The unit label goes
        // through a PluralityValueConverter given "minute" and "minutes".
        UiBinder.bind(this, R.id.minutes, "Text", this.viewModel, "MinutesToDestination", BindingMode.ONE_WAY, new PluralityValueConverter("minute","minutes") );
    }

}
