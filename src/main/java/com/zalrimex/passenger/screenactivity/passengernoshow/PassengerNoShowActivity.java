/*
 * Shows the passenger no-show screen and passes its two button taps to a PassengerNoShowPresenter.
 * The presenter is built after ButterKnife binds the views and is then given the booking reference
 * from the launching intent.
 */
package com.zalrimex.passenger.screenactivity.passengernoshow;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.BaseActivity;

public class PassengerNoShowActivity extends BaseActivity {

    PassengerNoShowPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_passenger_no_show);
        ButterKnife.bind(this);

        presenter = new PassengerNoShowPresenter((Application)getApplication(), this);
        // A missing extra gives null, so no booking is loaded and a later book-again tap acts as
        // cancel.
        presenter.initWithCurrentBooking(getIntent().getStringExtra("booking.reference"));
    }

    @OnClick(R.id.cancel_button)
    public void onCancel() {
        presenter.onCancel();
    }

    @OnClick(R.id.book_again_button)
    public void onBookAgain() {
        presenter.reBook();
    }
}
