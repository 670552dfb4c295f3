package com.zalrimex.passenger.screenactivity.register;

import android.widget.EditText;

import butterknife.BindView;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.login.LoginActivity;
import com.zalrimex.passenger.screenactivity.login.LoginPresenter;

/**
 * Create an account: name, mobile number and optional email, then the verification code sent to
 * the number, as on LoginActivity.
 */
public class RegisterActivity extends LoginActivity {

    @BindView(R.id.name_field)
    EditText nameField;
    @BindView(R.id.email_address_field)
    EditText emailAddressField;

    @Override
    protected int getLayoutId() {
        return R.layout.view_register;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new RegisterPresenter((Application) getApplication(), this, topActionBarView.getActionBarViewModel());
    }

    @Override
    protected void requestVerificationCode() {
        hideKeyboard();
        ((RegisterPresenter) presenter).createAccount(text(nameField), text(mobileNumberField), text(emailAddressField));
    }

    void showNameRequired() {
        nameField.setError(getString(R.string.registerView_name_required));
    }

    /**
     * The details the code was requested with can no longer be changed either.
     */
    @Override
    protected void showVerificationCodeEntry(String mobileNumber) {
        nameField.setEnabled(false);
        emailAddressField.setEnabled(false);
        super.showVerificationCodeEntry(mobileNumber);
    }
}
