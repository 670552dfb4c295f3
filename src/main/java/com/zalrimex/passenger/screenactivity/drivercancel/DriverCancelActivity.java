/*
 * Shown after a driver cancels a booking. It loads the booking named by the launching intent's
 * reference, then lets the passenger abandon it or book again, both through the presenter.
 */
package com.zalrimex.passenger.screenactivity.drivercancel;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.BaseActivity;

public class DriverCancelActivity extends BaseActivity {

    DriverCancelPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_driver_cancel);

        ButterKnife.bind(this);

        presenter = new DriverCancelPresenter((Application) getApplication(), this);
        // When the extra is absent this is null; the presenter then loads nothing, and book-again
        // falls back to cancelling.
        String bookingReference = getIntent().getStringExtra("booking.reference");
        presenter.initWithCurrentBooking(bookingReference);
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
