/*
 * Runs the profile choice screen: the personal button goes straight to the welcome screen through
 * the presenter, and the business button swaps the two buttons for an email entry field. The field
 * is bound two-way to the view model, so typing and programmatic resets stay in sync. The
 * presenter owns the action bar actions. updateLayout is the single switch between the two modes
 * and is also called back by the presenter.
 */
package com.zalrimex.passenger.screenactivity.profiles;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bindroid.BindingMode;
import com.bindroid.ui.EditTextTextProperty;
import com.bindroid.ui.UiBinder;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class ProfileSelectionActivity extends BaseActivity {

    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;

    @BindView(R.id.profile_buttons_layout)
    View profileButtonsView;

    @BindView(R.id.business_email_entry_layout)
    View emailEntryView;

    @BindView(R.id.business_email_address_field)
    EditText businessEmailEditText;

    private ProfileSelectionPresenter presenter;

    private ProfileSelectionViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_profiles);

        // Must run before the presenter is built, because topActionBarView is read on the next
        // lines and would still be null.
        ButterKnife.bind(this);

        viewModel = new ProfileSelectionViewModel();

        // The presenter constructor clears the action bar's actions, so the screen starts with no
        // menu actions.
        presenter = new ProfileSelectionPresenter((Application) getApplication(), this, topActionBarView.getActionBarViewModel(), viewModel);

        // TWO_WAY means typed text flows into BusinessEmail, and setBusinessEmail("") in
        // updateLayout empties the visible field.
        UiBinder.bind(new EditTextTextProperty(businessEmailEditText), viewModel, "BusinessEmail", BindingMode.TWO_WAY);
    }

    @OnClick(R.id.personal_profile_button)
    public void onPersonalProfileButtonClicked() {
        presenter.goToWelcomeScreen();
    }

    @OnClick(R.id.business_profile_button)
    public void onBusinessProfileButtonClicked() {
        updateLayout(true);
    }

    /**
     * true shows email entry and installs the link and reset actions; false restores the buttons
     * and undoes that state, so reopening business mode starts with an empty field.
     */
    void updateLayout(boolean isInEmailEntryMode) {
        fadeVisibility(profileButtonsView, !isInEmailEntryMode);
        fadeVisibility(emailEntryView, isInEmailEntryMode);

        if (isInEmailEntryMode) {
            presenter.configureActionBar();
        } else {
            hideKeyboard(businessEmailEditText);
            presenter.clearMenuActions();
            viewModel.setBusinessEmail("");
        }
    }

    private void fadeVisibility(View view, boolean appear) {
        int newVisibility = appear ? View.VISIBLE : View.GONE;

        // Skips views already in the target state, so calling updateLayout(false) while the
        // buttons are showing plays no fade on them.
        if (view.getVisibility() != newVisibility) {
            view.setAnimation(AnimationUtils.loadAnimation(this, appear ? R.anim.fade_in : R.anim.fade_out));
            view.setVisibility(appear ? View.VISIBLE : View.GONE);
        }
    }
}
