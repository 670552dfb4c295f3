/*
 * Shows the booking-expired screen and passes its two button taps to a BookingExpiredPresenter.
 * onCreate builds the presenter from the application and this activity, then starts it with the
 * booking reference read from the launching intent.
 */
package com.zalrimex.passenger.screenactivity.bookingexpire;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.BaseActivity;

public class BookingExpiredActivity extends BaseActivity {

    BookingExpiredPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_booking_expired);
        // Binding has to come after setContentView, because the click targets are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        presenter = new BookingExpiredPresenter((Application) getApplication(), this);
        // getStringExtra gives null when the extra is absent, and the presenter then loads no
        // booking.
        presenter.initWithCurrentBooking(getIntent().getStringExtra("booking.reference"));
    }

    @OnClick (R.id.expiry_no_need_button)
    public void onCancel() {
        presenter.onCancel();
    }

    @OnClick (R.id.expiry_book_again_button)
    public void onBookAgain() {
        presenter.reBook();
    }
}
