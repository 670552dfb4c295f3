/*
 * Shows the screen for a finished booking. onCreate inflates the layout, binds the views, and
 * creates the view model with the total paid and message bound to two text views. It then builds
 * the presenter and gives it the booking reference from the intent. The presenter fills the view
 * model, and the bindings show the change. Button clicks go to the presenter; the report and tag
 * actions pass the root container so the presenter can add overlay views to it.
 */
package com.zalrimex.passenger.screenactivity.bookingcomplete;

import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bindroid.BindingMode;
import com.bindroid.converters.ToStringConverter;
import com.bindroid.ui.UiBinder;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.creditcard.approved.PaymentApprovedViewModel;

public class BookingCompletedActivity extends BaseActivity {

    @BindView(R.id.root_container)
    RelativeLayout containerView;

    private BookingCompletedPresenter presenter;

    private PaymentApprovedViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_payment_approved);
        // Must come after setContentView, because the bindings look up views in the inflated
        // layout.
        ButterKnife.bind(this);

        viewModel = new PaymentApprovedViewModel();
        // Binds before the presenter exists, so every view model change the presenter makes later
        // is shown.
        bindUI();

        presenter = new BookingCompletedPresenter((Application) getApplication(), this, viewModel);
        // The extra is null if the launching intent omitted it; the presenter then loads nothing
        // and both text views keep their defaults.
        String currentBooking = getIntent().getStringExtra("booking.reference");
        presenter.initWithCurrentBooking(currentBooking);
    }

    @OnClick(R.id.start_again_button)
    public void onStartAgainButtonClicked() {
        presenter.startAgain();
    }

    @OnClick(R.id.report_driver_button)
    public void onReportDriverButtonClicked() {
        presenter.goToReportDriver(containerView);
    }

    @OnClick(R.id.prefer_driver_button)
    public void onPreferDriverButtonClicked() {
        presenter.goToPreferDriver();
    }

    @OnClick(R.id.tag_button)
    public void onTagButtonClicked() {
        presenter.goToTagTripView(containerView);
    }

    private void bindUI() {
        // The total goes through ToStringConverter with the pattern "$%s", so the dollar sign is
        // added here, not in the model.
        UiBinder.bind(this, R.id.meter_amount, "Text", viewModel, "Booking.Receipt.TotalPaid", BindingMode.ONE_WAY, new ToStringConverter("$%s"));
        UiBinder.bind(this, R.id.receipt, "Text", viewModel, "Message", BindingMode.ONE_WAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
