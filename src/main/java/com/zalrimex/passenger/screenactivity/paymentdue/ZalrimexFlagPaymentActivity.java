/*
 * Lists a booking's payment options and records the tapped option in a PayOnlineViewModel that it
 * shares with ZalrimexFlagPaymentPresenter. onCreate binds the views, builds the presenter,
 * subscribes it to the event bus and asks it to load the booking from the intent's reference. The
 * presenter calls renderPaymentList back once a booking arrives. The action bar's navigation tap
 * is routed through the presenter, and onDestroy unsubscribes it from the bus.
 */
package com.zalrimex.passenger.screenactivity.paymentdue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.PaymentOption;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.creditcard.online.PayOnlineViewModel;
import com.zalrimex.passenger.screenactivity.creditcard.online.PaymentOptionsAdapter;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class ZalrimexFlagPaymentActivity extends BaseActivity {

    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;

    @BindView(R.id.payment_options)
    ListView paymentOptionsListView;

    private PaymentOptionsAdapter paymentOptionsAdapter;
    private ZalrimexFlagPaymentPresenter presenter;
    /**
     * Created with the activity, so the same instance exists before onCreate passes it to the
     * presenter, and later both the rendering and the click handler read it.
     */
    private PayOnlineViewModel viewModel = new PayOnlineViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_pay_online);
        ButterKnife.bind(this);

        presenter = new ZalrimexFlagPaymentPresenter((Application)getApplication(), this, topActionBarView.getActionBarViewModel(), viewModel);
        // Paired with the registerEventBus(false) call in onDestroy.
        presenter.registerEventBus(true);
        presenter.getCurrentBookingWithBookingReference(getIntent().getStringExtra("booking.reference"));

        topActionBarView.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.goBackToPreviousScreen();
            }
        });
    }

    void renderPaymentList() {
        // A fresh adapter is built on every call, so a repeat render replaces the list rather than
        // appending to it.
        paymentOptionsAdapter = new PaymentOptionsAdapter(this);
        // Relies on the view model already holding a booking, which the presenter sets just before
        // calling this method.
        paymentOptionsAdapter.addAll(viewModel.getBooking().getPaymentOptions());
        paymentOptionsListView.setAdapter(paymentOptionsAdapter);

        if (viewModel.getSelectedPaymentOption() != null) {
            PaymentOption selectedPaymentOption = viewModel.getSelectedPaymentOption();

            for (int i = 0; i < paymentOptionsAdapter.getCount(); i++) {
                PaymentOption paymentOption = paymentOptionsAdapter.getItem(i);

                // Matching is by reference identity, so only the very object held by the view
                // model is marked and an equal copy is not. With options [A, B, C] and B selected,
                // markSelected(1) runs.
                if (paymentOption == selectedPaymentOption) {
                    paymentOptionsAdapter.markSelected(i);
                }
            }
        }
    }

    @OnItemClick(R.id.payment_options)
    public void onPaymentOptionClicked(int position) {
        // The position comes from the list view, which shows this same adapter, so it indexes the
        // option that was tapped.
        paymentOptionsAdapter.markSelected(position);

        PaymentOption paymentOption = paymentOptionsAdapter.getItem(position);
        // The presenter reads this selection when it builds the Payment for a confirm.
        viewModel.setSelectedPaymentOption(paymentOption);
    }

    @Override
    protected void onDestroy() {
        // presenter is null if onCreate stopped before creating it, so the check avoids a null
        // dereference during teardown.
        if (presenter != null) {
            presenter.registerEventBus(false);
        }

        super.onDestroy();
    }
}
