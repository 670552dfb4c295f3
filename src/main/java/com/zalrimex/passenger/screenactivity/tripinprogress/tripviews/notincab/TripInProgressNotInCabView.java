/*
 * Shows a screen where the passenger reports not being in the cab and then chooses to cancel or
 * book again. After the constructor binds the layout, each choice puts the action bar into a
 * loading state and is forwarded to the callback set through setNotInCabActionCallback. Back
 * navigation plays the exit animation instead.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.notincab;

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
 * Lets the user report not being in the cab, then cancel or book again
 */
public class TripInProgressNotInCabView extends BaseTransitionView {
    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;

    /**
     * Guards against a second report: the first tap on either button sets it, and after that both
     * handlers return without acting.
     */
    private boolean inProgress = false;

    private NotInCabActionCallback notInCabActionCallback;

    public void setNotInCabActionCallback(NotInCabActionCallback notInCabActionCallback) {
        this.notInCabActionCallback = notInCabActionCallback;
    }

    /**
     * @param context :
     *                Activity Where View will be inflated
     */
    public TripInProgressNotInCabView(Context context, TransitionAnimation transitionAnimation) {
        super(context, transitionAnimation);
        initView();
    }

    @Override
    public void initView() {
        addView(inflate(getContext(), R.layout.view_not_in_cab, null),
                new RelativeLayout.LayoutParams(-1, -1));

        ButterKnife.bind(this);

        // Back navigation dismisses the screen without reporting anything.
        topActionBarView.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startViewOutAnimation();
            }
        });

        super.initView();
    }

    @OnClick(R.id.cancel_button)
    public void onCancel() {
        if (!inProgress) {
            inProgress = true;
            if (this.notInCabActionCallback != null) {
                // The loading state is turned on before the callback runs, so the bar shows
                // progress while the report is handled.
                topActionBarView.getActionBarViewModel().setLoading(true);
                this.notInCabActionCallback.reportNotInCabAndCancel();
            }
        }
    }

    @OnClick(R.id.book_again_button)
    public void onBookAgain() {
        if (!inProgress) {
            inProgress = true;
            if (this.notInCabActionCallback != null) {
                topActionBarView.getActionBarViewModel().setLoading(true);
                this.notInCabActionCallback.reportNotInCabAndRebook();
            }
        }
    }

    public interface NotInCabActionCallback {
        public void reportNotInCabAndRebook();

        public void reportNotInCabAndCancel();
    }
}
