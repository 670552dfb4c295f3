/*
 * Shows a reminder that asks the passenger to add a credit card. Both buttons hand off to a
 * presenter, which later calls back into this activity to hide the reminder while the card form
 * closes.
 */
package com.zalrimex.passenger.screenactivity.creditcardreminer;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.BaseActivity;

public class CreditCardReminderActivity extends BaseActivity {

    /**
     * Built with this activity, which lets the presenter cast its base activity back to this type.
     */
    private CreditCardReminderPresenter presenter;

    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;

    @BindView(R.id.reminder_layout)
    LinearLayout reminderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_creditcard_reminder);
        ButterKnife.bind(this);
        presenter = new CreditCardReminderPresenter((Application) getApplication(), this);
    }

    /**
     * Called from the presenter's dismiss callback; it hides only the reminder panel and keeps the
     * root layout that hosts the overlays.
     */
    void updateViewOnCreditCardAdded() {
        reminderLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.add_a_credit_card)
    public void onAddCreditCardButtonClicked() {
        // The root layout is passed so the presenter can place its picker or card form on top of
        // this screen.
        presenter.addCreditCard(rootLayout);
    }

    @OnClick(R.id.cancel_reminder_button)
    public void onCancelReminder() {
        presenter.goBack();
    }
}
