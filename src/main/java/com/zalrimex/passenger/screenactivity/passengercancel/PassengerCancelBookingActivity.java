/*
 * Shows a booking's cancellation reasons as a single-select list and hands the picked reason to
 * PassengerCancelPresenter, which loads the booking and performs the cancel. onCreate binds the
 * views, builds the presenter around the top bar's view model and asks it to load the booking
 * named by the "booking.reference" intent extra; the presenter answers by calling
 * updateChoiceList. A tap on a reason either cancels at once or first shows a fee dialog that
 * decides between cancelling and going back.
 */
package com.zalrimex.passenger.screenactivity.passengercancel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.chooser.Choice;
import com.zalrimex.passenger.chooser.ChoiceArrayAdapter;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.CancellationPenalty;
import com.zalrimex.passenger.model.CancellationReason;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import java.math.BigDecimal;
import java.util.List;

import timber.log.Timber;

public class PassengerCancelBookingActivity extends BaseActivity {
    @BindView(R.id.cancel_booking_choice_list)
    ListView choiceListView;
    @BindView(R.id.view_passenger_cancel_reason_top_action_bar_view)
    TopActionBarView topActionBarView;
    PassengerCancelPresenter presenter;
    ChoiceArrayAdapter listViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_passenger_cancel_reason);
        // Binding must follow setContentView so the views exist, and must come before the
        // presenter is built, because the presenter takes topActionBarView's view model.
        ButterKnife.bind(this);
        this.presenter = new PassengerCancelPresenter((Application) getApplication(),this, topActionBarView.getActionBarViewModel());
        Timber.d("Booking cancel Activity...");
        // On success the presenter calls updateChoiceList, either right away from stored data or
        // after a network fetch.
        this.presenter.getBookingByBookingReference(getIntent().getStringExtra("booking.reference"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    void updateChoiceList(List<Choice<CancellationReason>> choices) {
        // A fresh adapter replaces any earlier one, so each call shows exactly the given choices,
        // and onChoiceClicked reads items from this field.
        listViewAdapter = new ChoiceArrayAdapter(this);
        listViewAdapter.addAll(choices);
        choiceListView.setAdapter(listViewAdapter);
    }

    @OnItemClick(R.id.cancel_booking_choice_list)
    public void onChoiceClicked(int position) {
        Choice choice = listViewAdapter.getItem(position);
        // Clearing every mark before selecting keeps at most one reason selected.
        listViewAdapter.unselectAll();
        listViewAdapter.select(choice);
        Booking booking = presenter.getCurrentBooking();
        CancellationPenalty cancellationPenalty = booking.getCancellationPenalty();
        // The fee dialog appears only when a penalty exists, is enforced and a driver is assigned;
        // otherwise the reason goes straight to the presenter.
        if (cancellationPenalty != null && cancellationPenalty.isEnforcePenalty() && booking.getDriver() != null) {
            showModalWithCancellationInfoBeforeCancel(choice, cancellationPenalty.getPenaltyAmount());
        } else {
            didSelectChoice(choice);
        }
    }

    public void showModalWithCancellationInfoBeforeCancel(final Choice choice, BigDecimal penaltyAmount) {
        CancellationReason cancellationReason = (CancellationReason) choice.getValue();
        String message = "";
        String penaltyAmountText = String.format("$%s", penaltyAmount);
        // The reason's confirmation flag picks between two fee texts, both built from the amount
        // with a leading dollar sign, e.g. 5.00 becomes "$5.00".
        if (cancellationReason.isConfirmationRequired()) {
            message = "A " + penaltyAmountText + " cancellation fee will apply as the driver is on their way. Bookings cancelled within 2 minutes of the job being accepted by the driver do not incur the cancellation fee.";
        } else {
            message = "This booking request will be reviewed. You'll be charged a " + penaltyAmountText + " cancellation fee if the driver is found to be not at fault. Do you want to continue? ";
        }

        // Back presses and outside taps cannot dismiss the dialog, so the user must pick a button:
        // the positive one cancels with the chosen reason, and the negative one asks the presenter
        // to go back without cancelling.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.cancelBooking_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PassengerCancelBookingActivity.this.didSelectChoice(choice);
                    }
                })
                .setNegativeButton(R.string.cancelBooking_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.goBack();
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void didSelectChoice(Choice choice) {
        presenter.selectChoice(choice);
    }
}
