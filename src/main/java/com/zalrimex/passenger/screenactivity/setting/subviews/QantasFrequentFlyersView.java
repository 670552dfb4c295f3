/*
 * Shows the reward program link form and links or unlinks the passenger through a callback. The
 * edit texts are bound two-way to the view model. The save button's enabled state and label, and
 * both fields' enabled state, are bound one-way to its derived getters, so the screen switches
 * between link and unlink modes as the reward reference changes. A button tap shows loading in the
 * action bar and calls the callback, and finishedAddOrRemove ends loading and updates the model
 * with the outcome.
 */
package com.zalrimex.passenger.screenactivity.setting.subviews;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bindroid.BindingMode;
import com.bindroid.converters.BoolConverter;
import com.bindroid.ui.EditTextTextProperty;
import com.bindroid.ui.UiBinder;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.RewardProgram;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.setting.qantas.QantasFrequentFlyerRewardProgramViewModel;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class QantasFrequentFlyersView extends BaseTransitionView {

    @BindView(R.id.view_qantas_frequeny_flyer_last_name_edit_text)
    EditText lastNameTextView;

    @BindView(R.id.view_qantas_frequeny_flyer_membership_number_edit_text)
    EditText membershipNumberTextView;

    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;

    private QantasActionCallback qantasActionCallback;

    private QantasFrequentFlyerRewardProgramViewModel viewModel;

    public QantasFrequentFlyersView(Context context, TransitionAnimation transitionAnimation,
                                    QantasFrequentFlyerRewardProgramViewModel viewModel) {
        super(context, transitionAnimation);
        // Stored before initView because bindViews reads it.
        this.viewModel = viewModel;
        initView();
    }

    public void setQantasActionCallback(QantasActionCallback qantasActionCallback) {
        this.qantasActionCallback = qantasActionCallback;
    }

    @Override
    public void initView() {
        View view = inflate(getContext(), R.layout.view_qantas_frequent_flyer_reward_program, null);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this);

        topActionBarView.setNavigationListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startViewOutAnimation();
            }
        });

        super.initView();

        // Runs after the base setup, once the annotated fields have been filled.
        bindViews();
    }

    private void bindViews() {
        UiBinder.bind(new EditTextTextProperty(lastNameTextView), viewModel, "LastName", BindingMode.TWO_WAY);
        UiBinder.bind(new EditTextTextProperty(membershipNumberTextView), viewModel, "MembershipNumber", BindingMode.TWO_WAY);

        UiBinder.bind(this, R.id.view_qantas_frequent_flyer_save_button, "Enabled", viewModel, "SaveButtonEnabled", BindingMode.ONE_WAY, BoolConverter.get());

        UiBinder.bind(this, R.id.view_qantas_frequent_flyer_save_button, "Text", viewModel, "SaveButtonText", BindingMode.ONE_WAY);

        // Both fields share the same source, so they lock together once a reward reference exists.
        UiBinder.bind(this, R.id.view_qantas_frequeny_flyer_last_name_edit_text, "Enabled", viewModel, "EditTextEnabled", BindingMode.ONE_WAY, BoolConverter.get());
        UiBinder.bind(this, R.id.view_qantas_frequeny_flyer_membership_number_edit_text, "Enabled", viewModel, "EditTextEnabled", BindingMode.ONE_WAY, BoolConverter.get());
    }

    @OnClick(R.id.view_qantas_frequent_flyer_save_button)
    public void onSaveButtonClicked() {
        addOrRemoveLink();
    }

    void addOrRemoveLink() {
        dismissKeyboard(getFocusedChild());

        // The reward reference decides the action: any non-null value means linked, so the tap
        // unlinks, while null means it links.
        if (viewModel.getRewardReferenceNumber() != null) {
            removeLink();
        } else {
            addLink();
        }
    }

    private void removeLink() {
        setActionBarLoading(true);
        QantasActionCallback callback = qantasActionCallback;
        if (callback != null) {
            // Unlinking needs only the reward reference, not the name or number.
            callback.removePassengerFromRewardProgram(viewModel.getRewardReferenceNumber());
        }
    }

    private void addLink() {
        setActionBarLoading(true);
        QantasActionCallback callback = qantasActionCallback;
        if (callback != null) {
            // Arguments follow the interface's order: membership number first, then last name.
            callback.linkPassengerToRewardProgram(viewModel.getMembershipNumber(), viewModel.getLastName());
        }
    }

    public void finishedAddOrRemove(boolean success, RewardProgram rewardProgram) {
        setActionBarLoading(false);

        if (success) {
            // A stored reference flips the bound button text to "Remove Link" and disables both
            // fields.
            viewModel.setRewardReferenceNumber(rewardProgram.getRewardProgramReference());
        } else {
            // On failure all three values are cleared, so the form returns to "Save" with empty,
            // editable fields and a disabled save button, since empty values fail the length
            // checks.
            viewModel.setRewardReferenceNumber(null);
            viewModel.setMembershipNumber(null);
            viewModel.setLastName(null);
        }
    }

    public void setActionBarLoading(boolean loading) {
        topActionBarView.getActionBarViewModel().setLoading(loading);
        requestFocus();
    }

    public interface QantasActionCallback {
        void linkPassengerToRewardProgram(String membershipNumber, String lastName);

        void removePassengerFromRewardProgram(String rewardReferenceNumber);
    }
}
