/*
 * Settings screen that inflates view_settings, binds its views and tap handlers with ButterKnife,
 * and forwards each menu tap to a SettingPresenter built from the Application and this activity.
 * The presenter also decides whether the frequent flyer row is shown. It is registered on an event
 * bus for the activity's lifetime, subscribed in onCreate and unsubscribed in onDestroy. At
 * creation the sign-out row is hidden and the version label is filled from a fixed string.
 */
package com.zalrimex.passenger.screenactivity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class SettingActivity extends BaseActivity{

    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;
    @BindView(R.id.myDetails_textView)
    TextView myDetailsTextView;
    @BindView(R.id.paymentDetails_textView)
    TextView paymentDetailsTextView;
    @BindView(R.id.termsAndConditions_textView)
    TextView termsAndConditionsTextView;
    @BindView(R.id.help_textView)
    TextView contactTextView;
    @BindView(R.id.signOut_textView)
    TextView signOutTextView;
    @BindView(R.id.view_settings_qantas_frequent_flyer_reward_program_textView)
    TextView qantasFrequentFlyerTextView;
    @BindView(R.id.view_settings_version_info_text_view)
    TextView versionInfoTextView;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;

    private SettingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_settings);
        // Must follow setContentView, because binding looks the views up by id in the inflated
        // layout; before this call every @BindView field is unset.
        ButterKnife.bind(this);

        // Created before the visibility check and the event bus call below, since both dereference
        // presenter.
        presenter = new SettingPresenter((Application)getApplication(), this);

        //Show or hide the Qantas Frequent Flyer menu option.
        showOrHideQantasFrequentFlyerMenuOption();
        // Hidden unconditionally, and a GONE view receives no taps, so onSignOutTextViewClick
        // cannot fire from this screen while the row stays gone.
        signOutTextView.setVisibility(View.GONE);

        presenter.registerEventBus(true);
        // The %s is filled with the literal, giving the label "Version - 4.6.8".
        versionInfoTextView.setText(String.format("Version - %s", "4.6.8"));
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, mirroring the registration made after setup in
        // onCreate.
        presenter.registerEventBus(false);
        super.onDestroy();
    }

    /**
     * True makes the row VISIBLE; false makes it GONE, so it also takes no space in the layout.
     */
    private void showOrHideQantasFrequentFlyerMenuOption() {
        if (presenter.showOrHideQantasFrequentFlyerMenuOption()) {
            qantasFrequentFlyerTextView.setVisibility(View.VISIBLE);
        } else {
            qantasFrequentFlyerTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Promo code, account, terms, refer-friend and frequent flyer actions pass rootLayout to the
     * presenter, while trip history, payment, help, sign-out and preferred drivers take no view.
     */
    @OnClick(R.id.promoCode_textView)
    public void onPromoCodeTextViewClick() {
        presenter.showPromoCodeScreen(rootLayout);
    }

    @OnClick(R.id.myDetails_textView)
    public void onMyDetailsTextViewClick() {
        presenter.showAccountScreen(rootLayout);
    }

    @OnClick(R.id.tripHistory_textView)
    public void onTripHistoryTextViewClick() {
        presenter.showTripHistoryScreen();
    }

    @OnClick(R.id.paymentDetails_textView)
    public void onPaymentDetailsTextViewClick() {
        presenter.showPaymentDetailsScreen();
    }

    @OnClick(R.id.termsAndConditions_textView)
    public void onTermsAndConditionsTextViewClick() {
        presenter.showTermsAndConditionsScreen(rootLayout);
    }

    @OnClick(R.id.help_textView)
    public void onHelpTextViewClick() {
        presenter.showHelpScreen();
    }

    @OnClick(R.id.signOut_textView)
    public void onSignOutTextViewClick() {
        presenter.signOut();
    }

    @OnClick(R.id.referFriend_textView)
    public void onReferFriendTextViewClick() {
        presenter.referFriend(rootLayout);
    }

    /**
     * Handle event when Qantas frequent flyer text view is clicked.
     */
    @OnClick(R.id.view_settings_qantas_frequent_flyer_reward_program_textView)
    public void onQantasFrequentFlyerTextViewClicked() {
        // Reachable only when the presenter's check in onCreate returned true, since otherwise the
        // row is GONE.
        presenter.showQantasFrequentFlyerRewardProgram(rootLayout);
    }

    /**
     * Open preferred driver screen
     */
    @OnClick(R.id.activity_settings_option_preferred_driver_text_view)
    public void onPreferredDriversTextViewClicked() {
        presenter.showPreferredDriversScreen();
    }
}
