package com.zalrimex.passenger.screenactivity.login;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.actionbar.ActionBarViewModel;
import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.model.AccountVerificationDetails;
import com.zalrimex.passenger.model.LoginCredentials;
import com.zalrimex.passenger.model.UserToken;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;

import io.reactivex.Observable;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Asks for a verification code for a mobile number, then verifies the code. The verified session
 * is stored where UserRepository and PassengerApiService read it (userAccount, userCredentials,
 * passengerReference) and checkLoginStatus() posts ApplicationReadyEvent, which leads on to the
 * landing screen. A blank field is not sent. Server errors are shown by PassengerApiService.
 */
public class LoginPresenter extends BasePresenter {

    @Inject
    UserRepository userRepository;
    @Inject
    SharedPreferencesRepository sharedPreferencesRepository;

    protected final ActionBarViewModel actionBar;

    /** Set when the code has been sent: the account it was sent for and its mobile number. */
    private Account account;
    private String mobileNumber;

    public LoginPresenter(Application application, BaseActivity baseActivity, ActionBarViewModel actionBar) {
        super(application, baseActivity);
        this.actionBar = actionBar;
        actionBar.setTitle(baseActivity.getString(R.string.loginView_title)).setHasUp(true);
    }

    void requestVerificationCode(String mobileNumber) {
        if (StringUtils.isBlank(mobileNumber)) {
            getLoginActivity().showMobileNumberRequired();
            return;
        }
        sendVerificationCode(passengerApiService.login(new LoginCredentials(mobileNumber.trim())), mobileNumber.trim());
    }

    /**
     * The account is kept until the code is verified; the screen moves on to the code entry.
     */
    protected void sendVerificationCode(Observable<Account> request, final String mobileNumber) {
        actionBar.setLoading(true);
        registerAsync(request.subscribe(account -> {
            this.account = account;
            this.mobileNumber = mobileNumber;
            getLoginActivity().showVerificationCodeEntry(mobileNumber);
        }, error -> {
            Timber.d(error);
            actionBar.setLoading(false);
        }, () -> actionBar.setLoading(false)));
    }

    void verify(String verificationCode) {
        if (StringUtils.isBlank(verificationCode)) {
            getLoginActivity().showVerificationCodeRequired();
            return;
        }
        actionBar.setLoading(true);
        registerAsync(passengerApiService.verifyAccount(new AccountVerificationDetails(mobileNumber, verificationCode.trim()))
                .subscribe(this::startSession, error -> {
                    Timber.d(error);
                    actionBar.setLoading(false);
                }, () -> actionBar.setLoading(false)));
    }

    private void startSession(UserToken userToken) {
        userRepository.putAccount(account);
        userRepository.putCredentials(userToken);
        sharedPreferencesRepository.putString("passengerReference", userToken.getPassengerReference());
        checkLoginStatus();
    }

    private LoginActivity getLoginActivity() {
        return (LoginActivity) getBaseActivity();
    }
}
