package com.zalrimex.passenger.screenactivity.ingogoflag;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.Driver;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import java.util.List;

/**
 * Lists the street-hail (flag) bookings near the passenger so they can pick the trip they are on
 * and pay for it in the app. Confirm and Cancel are in the action bar, handled by
 * ZalrimexFlagPresenter.
 */
public class ZalrimexFlagActivity extends BaseActivity {

    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;

    @BindView(R.id.searching_layout)
    View searchingLayout;

    @BindView(R.id.no_result_info)
    TextView noResultInfoTextView;

    @BindView(R.id.discoverable_bookings)
    ListView discoverableBookingsListView;

    private ZalrimexFlagPresenter presenter;
    private ZalrimexFlagDiscoverableViewModel viewModel = new ZalrimexFlagDiscoverableViewModel();
    private FlagBookingsAdapter flagBookingsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_zalrimex_flag);
        ButterKnife.bind(this);

        flagBookingsAdapter = new FlagBookingsAdapter(this);
        discoverableBookingsListView.setAdapter(flagBookingsAdapter);

        // The presenter starts looking for bookings as it is built, so the list must exist first.
        presenter = new ZalrimexFlagPresenter((Application) getApplication(), this, topActionBarView.getActionBarViewModel(), viewModel);
        presenter.registerEventBus(true);
    }

    @OnItemClick(R.id.discoverable_bookings)
    public void onFlagBookingClicked(int position) {
        viewModel.setSelectedBooking(flagBookingsAdapter.getItem(position));
        presenter.enableConfirmButton(true);
    }

    /**
     * Shows the bookings in the view model again, keeping the selected one checked.
     */
    void updateDiscoverablePaymentList() {
        List<Booking> bookings = viewModel.getBookings();
        Booking selected = viewModel.getBooking();
        flagBookingsAdapter.clear();
        discoverableBookingsListView.clearChoices();
        if (bookings != null) {
            flagBookingsAdapter.addAll(bookings);
            for (int i = 0; i < bookings.size(); i++) {
                if (selected != null && selected.getBookingReference().equals(bookings.get(i).getBookingReference())) {
                    discoverableBookingsListView.setItemChecked(i, true);
                }
            }
        }
        if (bookings != null && !bookings.isEmpty()) {
            noResultInfoTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The search has run its time (or a booking was confirmed): the searching line goes.
     */
    void updateLayoutAfterDataPolling() {
        searchingLayout.setVisibility(View.GONE);
    }

    void updateNoDiscoverableResultInfo() {
        noResultInfoTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.registerEventBus(false);
            presenter.stopUpdateLocation();
        }
        super.onDestroy();
    }

    /**
     * One checkable row per booking: the cab's plate and the driver's name.
     */
    private static class FlagBookingsAdapter extends ArrayAdapter<Booking> {

        FlagBookingsAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_single_choice);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) super.getView(position, convertView, parent);
            Booking booking = getItem(position);
            Driver driver = booking.getDriver();
            row.setText(driver == null ? booking.getBookingReference() : driver.getVehiclePlate() + "  " + driver.getDriverName());
            return row;
        }
    }
}
