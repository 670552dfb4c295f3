package com.zalrimex.passenger.screenactivity.register;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.actionbar.ActionBarViewModel;
import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.login.LoginPresenter;

import org.apache.commons.lang3.StringUtils;

/**
 * Asks the server to create an account (a verification code is sent to its mobile number); the
 * code is then verified and the session started as for a log-in. Name and mobile number are
 * required, the email address is optional.
 */
public class RegisterPresenter extends LoginPresenter {

    public RegisterPresenter(Application application, BaseActivity baseActivity, ActionBarViewModel actionBar) {
        super(application, baseActivity, actionBar);
        actionBar.setTitle(baseActivity.getString(R.string.registerView_title));
    }

    void createAccount(String name, String mobileNumber, String emailAddress) {
        RegisterActivity activity = (RegisterActivity) getBaseActivity();
        boolean valid = true;
        if (StringUtils.isBlank(name)) {
            activity.showNameRequired();
            valid = false;
        }
        if (StringUtils.isBlank(mobileNumber)) {
            activity.showMobileNumberRequired();
            valid = false;
        }
        if (!valid) {
            return;
        }
        Account account = new Account(name.trim(), mobileNumber.trim());
        if (StringUtils.isNotBlank(emailAddress)) {
            account.setEmailAddress(emailAddress.trim());
        }
        sendVerificationCode(passengerApiService.createAccount(account), mobileNumber.trim());
    }
}
