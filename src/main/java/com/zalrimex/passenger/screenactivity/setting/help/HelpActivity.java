/*
 * Shows the support contact texts; HelpPresenter finds the reference data and calls
 * showSupportInfo when that data has support details.
 */
package com.zalrimex.passenger.screenactivity.setting.help;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.SupportInfo;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.util.ui.TopActionBarView;

/**
 * Support contacts from the reference data: email, phone support and lost property. The values
 * link themselves (layout autoLink). Up leaves through presenter.goBack().
 */
public class HelpActivity extends BaseActivity {

    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;
    @BindView(R.id.help_email_address_text_view)
    TextView emailAddressTextView;
    @BindView(R.id.help_phone_support_text_view)
    TextView phoneSupportTextView;
    @BindView(R.id.help_lost_property_text_view)
    TextView lostPropertyTextView;

    private HelpPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_help);
        ButterKnife.bind(this);
        presenter = new HelpPresenter((Application) getApplication(), this);

        topActionBarView.getActionBarViewModel().setTitle(getString(R.string.helpView_title)).setHasUp(true);
        topActionBarView.setNavigationListener(view -> presenter.goBack());
        // Called last, after binding, because with a stored copy the presenter calls
        // showSupportInfo right away, and that writes to the bound views.
        presenter.loadSupportInfo();
    }

    /**
     * Only called with a non-null SupportInfo; a null value inside it shows as empty text.
     */
    void showSupportInfo(SupportInfo supportInfo) {
        emailAddressTextView.setText(supportInfo.getEmailAddress());
        phoneSupportTextView.setText(supportInfo.getPhoneSupport());
        lostPropertyTextView.setText(supportInfo.getLostProperty());
    }
}
