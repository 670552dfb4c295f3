/*
 * Checks under Robolectric that the driver-arriving panel reacts to changes on a trip view model
 * it was bound to earlier. One booking after another is set on that shared model, and after each
 * one the panel's status text and arrived icon are read straight from its fields.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.BookingStatus;
import com.zalrimex.passenger.screenactivity.tripinprogress.TripViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 22: the arriving panel follows the trip's booking: "close" while approaching, "arrived" with its icon at pickup. */
@RunWith(RobolectricTestRunner.class)
public class TripInProgressDriverArrivingViewTest {

    @Test
    public void followsTheBookingFromApproachingToArrived() {
        // A started plain Activity gives the view a real context and string resources without
        // launching any screen of the app.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TripInProgressDriverArrivingView view = new TripInProgressDriverArrivingView(activity, null);
        TripViewModel viewModel = new TripViewModel();
        // The binding comes before any booking is set, so the assertions only pass if the view
        // follows later changes on the model rather than reading it once.
        view.bindViewWithViewModel(viewModel);

        viewModel.setBooking(booking(BookingStatus.APPROACHING_PICKUP));
        assertEquals(activity.getString(R.string.tripview_driver_close), view.driverStatusTextView.getText().toString());
        // The exact constant is compared, so the icon has to be INVISIBLE here; GONE would fail.
        assertEquals(View.INVISIBLE, view.driverArrivedIcon.getVisibility());

        viewModel.setBooking(booking(BookingStatus.ARRIVED_AT_PICKUP));
        assertEquals(activity.getString(R.string.tripview_driver_arrived), view.driverStatusTextView.getText().toString());
        assertEquals(View.VISIBLE, view.driverArrivedIcon.getVisibility());
    }

    private static Booking booking(BookingStatus status) {
        // Only the status is set, because it is all this panel is checked against; every other
        // field keeps the builder's defaults.
        Booking booking = new Booking.Builder().build();
        booking.setStatus(status);
        return booking;
    }
}
