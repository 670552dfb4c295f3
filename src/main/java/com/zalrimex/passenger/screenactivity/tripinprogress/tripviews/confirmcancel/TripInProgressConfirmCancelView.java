/*
 * Shows a screen where the passenger confirms cancelling a booking, or chooses to message or call
 * the driver instead. The constructor inflates the layout, binds its views and wires back
 * navigation. After that, each button either plays the exit animation or passes the choice to the
 * callback set through setPassengerCancelConfirmationCallback. Until that callback is set, only
 * the dismissing controls have any effect.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.confirmcancel;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.util.ui.TopActionBarView;

/**
 * Asks the user to confirm cancelling the booking, or to contact the driver instead
 */
public class TripInProgressConfirmCancelView extends BaseTransitionView {
    @BindView(R.id.view_passenger_cancel_top_action_bar_view)
    TopActionBarView topActionBarView;

    /**
     * Receives the three user choices; it may stay null, in which case those taps are ignored.
     */
    private PassengerCancelConfirmationCallback passengerCancelConfirmationCallback;

    public void setPassengerCancelConfirmationCallback(PassengerCancelConfirmationCallback passengerCancelConfirmationCallback) {
        this.passengerCancelConfirmationCallback = passengerCancelConfirmationCallback;
    }

    /**
     * @param context :
     *                Activity Where View will be inflated
     */
    public TripInProgressConfirmCancelView(Context context, TransitionAnimation transitionAnimation) {
        super(context, transitionAnimation);
        initView();
    }

    @Override
    public void initView() {
        // The layout is inflated without a parent, then added with -1 for width and height
        // (MATCH_PARENT), so it fills this view.
        addView(inflate(getContext(), R.layout.view_passenger_cancel, null),
                new RelativeLayout.LayoutParams(-1, -1));

        // Must follow the addView above, because binding looks up views by id among the inflated
        // children and fails if they are absent.
        ButterKnife.bind(this);

        // Back navigation dismisses the screen like the "no" button, without telling the callback.
        topActionBarView.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startViewOutAnimation();
            }
        });

        super.initView();
    }

    @OnClick(R.id.yes_button)
    public void onCancelButton() {
        if (this.passengerCancelConfirmationCallback != null) {
            this.passengerCancelConfirmationCallback.onCancelBooking();
        }
    }

    @OnClick(R.id.no_button)
    public void OnNoClicked() {
        startViewOutAnimation();
    }

    @OnClick(R.id.text_button)
    public void onTextButtonClicked() {
        if (this.passengerCancelConfirmationCallback != null) {
            this.passengerCancelConfirmationCallback.onMessageDriver();
        }
    }

    @OnClick(R.id.call_button)
    public void onContactTextViewClick() {
        if (this.passengerCancelConfirmationCallback != null) {
            this.passengerCancelConfirmationCallback.onCallDriver();
        }
    }

    public interface PassengerCancelConfirmationCallback {
        public void onCancelBooking();

        public void onMessageDriver();

        public void onCallDriver();
    }
}
