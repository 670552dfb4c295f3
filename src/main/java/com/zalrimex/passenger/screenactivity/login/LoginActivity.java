/*
 * Hosts the log-in form and hands each step to LoginPresenter, which calls back into the show
 * methods below. The top bar's primary action starts as Next and is swapped to Verify once the
 * code has been sent. The layout id and the presenter come from overridable factory methods, so
 * RegisterActivity reuses the same flow with its own layout and presenter.
 */
package com.zalrimex.passenger.screenactivity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.util.ui.TopActionBarView;

/**
 * Log in to an existing account in two steps: the mobile number (Next asks the server to send a
 * verification code), then the code (Verify). RegisterActivity extends it with the account
 * details. Up and back leave through presenter.goBack().
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.top_action_bar_view)
    protected TopActionBarView topActionBarView;
    @BindView(R.id.mobile_number_field)
    protected EditText mobileNumberField;
    @BindView(R.id.verification_code_description)
    TextView verificationCodeDescription;
    @BindView(R.id.verification_code_field)
    EditText verificationCodeField;

    /**
     * Protected so that RegisterActivity can cast it to RegisterPresenter; it is set in onCreate
     * and is null before then.
     */
    protected LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the fields up in it and
        // throws on a missing one.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Created after binding because createPresenter reads topActionBarView, which is null
        // until bind runs.
        presenter = createPresenter();
        topActionBarView.setNavigationListener(view -> presenter.goBack());
        setPrimaryAction(R.string.loginView_menuAction_next, this::requestVerificationCode);
    }

    protected int getLayoutId() {
        return R.layout.view_login;
    }

    protected LoginPresenter createPresenter() {
        return new LoginPresenter((Application) getApplication(), this, topActionBarView.getActionBarViewModel());
    }

    protected void requestVerificationCode() {
        hideKeyboard();
        // The raw text is passed; the presenter trims it and rejects a blank number.
        presenter.requestVerificationCode(text(mobileNumberField));
    }

    /**
     * The number the code went to can no longer be changed; Verify replaces Next.
     */
    protected void showVerificationCodeEntry(String mobileNumber) {
        mobileNumberField.setEnabled(false);
        verificationCodeDescription.setText(getString(R.string.loginView_verificationCode_sent, mobileNumber));
        verificationCodeDescription.setVisibility(View.VISIBLE);
        verificationCodeField.setVisibility(View.VISIBLE);
        setPrimaryAction(R.string.loginView_menuAction_verify, () -> {
            hideKeyboard();
            presenter.verify(text(verificationCodeField));
        });
        showKeyboard(verificationCodeField);
    }

    /**
     * Public, while the code-required message is package-private, because RegisterPresenter in
     * another package also calls this one.
     */
    public void showMobileNumberRequired() {
        mobileNumberField.setError(getString(R.string.loginView_mobileNumber_required));
    }

    void showVerificationCodeRequired() {
        verificationCodeField.setError(getString(R.string.loginView_verificationCode_required));
    }

    private void setPrimaryAction(int title, MenuAction.OnMenuActionClickListener listener) {
        // Each call builds a new MenuAction, with its title resolved from a string resource, and
        // sets it as the bar's primary action.
        topActionBarView.getActionBarViewModel().setPrimaryAction(new MenuAction(getString(title)).withListener(listener));
    }

    /**
     * Static and protected so that RegisterActivity reads its extra fields the same way; trimming
     * is left to the presenter.
     */
    protected static String text(EditText field) {
        return field.getText().toString();
    }
}
