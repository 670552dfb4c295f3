/*
 * Shows the estimated pickup time once a driver is found, formatted into a "Due to arrive" label
 * from a TripViewModel.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bindroid.BindingMode;
import com.bindroid.ui.UiBinder;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.tripinprogress.TripViewModel;
import com.zalrimex.passenger.util.bindroid.DateTimeValueConverter;

public class TripInProgressDriverFoundView extends RelativeLayout {

    private TripViewModel viewModel;

    public TripInProgressDriverFoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor inflation is skipped, so the view has no children for the bindings
        // to find.
        if(isInEditMode()) {
            return;
        }

        inflate(context, R.layout.view_trip_driver_found, this);

    }


    public void bindViewWithViewModel(TripViewModel viewModel) {
        this.viewModel = viewModel;
        // EstimatedPickupTime goes through a DateTimeValueConverter with a format string whose %s
        // receives the converted time.
        UiBinder.bind(this, R.id.due_to_arrive_time_label, "Text", this.viewModel, "EstimatedPickupTime", BindingMode.ONE_WAY, new DateTimeValueConverter("Due to arrive: %s ", false));
    }
}
