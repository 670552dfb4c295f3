/*
 * Drives the credit-card reminder. Adding a card opens either an employer picker or the card form
 * on the activity's root layout. When the form closes, the presenter hides the reminder, refetches
 * the account and leaves the screen. Two flags tie the dismissal to the refetch, so the screen is
 * left only after the refreshed payment flag is stored, whichever of the two finishes first.
 */
package com.zalrimex.passenger.screenactivity.creditcardreminer;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.model.Employer;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.creditcard.BaseCreditCardActionPresenter;
import com.zalrimex.passenger.screenactivity.creditcard.ExpenseManagementPreSelectionView;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;

import javax.inject.Inject;

import timber.log.Timber;

public class CreditCardReminderPresenter extends BaseCreditCardActionPresenter {

    @Inject
    ScreenNavigator screenNavigator;

    @Inject
    PassengerApiService passengerApiService;

    @Inject
    UserRepository userRepository;

    /**
     * True from the start of fetchAccount until the fetch completes or fails.
     */
    private boolean accountFetchPending;

    /**
     * Set when the form is dismissed while the fetch is still running; the end of the fetch then
     * leaves the screen.
     */
    private boolean leaveWhenAccountFetched;

    public CreditCardReminderPresenter(Application application, BaseActivity baseActivity) {
        super(application, baseActivity);
    }

    void addCreditCard(final RelativeLayout rootLayout) {

        final Account account = userRepository.getAccount();
        // With employers, the employer picker comes first. Otherwise, or with no stored account,
        // the card is added straight against the account, and the employer is null.
        if (account != null && account.hasEmployers()) {
            goToExpenseManagementPreSelectionView(rootLayout);
        } else {
            goToAddCreditCardView(rootLayout, null);
        }
    }

    private void goToExpenseManagementPreSelectionView(final RelativeLayout rootLayout) {
        // The picker reads the account from the repository again rather than reusing the one
        // checked in addCreditCard.
        final ExpenseManagementPreSelectionView expenseManagementPreSelectionView = new ExpenseManagementPreSelectionView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT, userRepository.getAccount());
        expenseManagementPreSelectionView.setAddCreditCardFromExpenseManagementPreSelectionAction(new ExpenseManagementPreSelectionView.AddCreditCardFromExpenseManagementPreSelectionAction() {
            @Override
            public void addCreditCardWithEmployer(Employer employer) {
                // Opens the card form for the chosen employer before the picker is dismissed.
                goToAddCreditCardView(rootLayout, employer);
                expenseManagementPreSelectionView.goBack();
            }
        });

        rootLayout.addView(expenseManagementPreSelectionView);
    }

    private void goToAddCreditCardView(RelativeLayout rootLayout, Employer employer) {
        showAddCreditCardView(rootLayout, employer, new BaseTransitionView.ViewLifeCycleCallback() {
            @Override
            public void onViewLoaded() {

            }

            @Override
            public void onViewWillDismiss() {
                ((CreditCardReminderActivity)getBaseActivity()).updateViewOnCreditCardAdded();
                fetchAccount();
            }

            @Override
            public void onViewDismissed() {
                // Clears the inherited reference to the finished form.
                addCreditCardView = null;
                // The screen is left once the account refetch has stored the flag.
                if (accountFetchPending) {
                    leaveWhenAccountFetched = true;
                } else {
                    leaveWithResult();
                }
            }
        });
    }

    private void leaveWithResult() {
        // Reads the flag that fetchAccount writes. When no fetch has ever stored it, for example
        // after a failed first fetch, the default is false and the activity finishes without
        // setting a result.
        if (sharedPreferencesRepository.getBoolean("hasPaymentOptions", false)) {
            getBaseActivity().setResult(Activity.RESULT_OK);
        }
        goBack();
    }

    /** getAccount delivers on the main thread, so this runs there. */
    private void onAccountFetchFinished() {
        // Example: the form is dismissed first and the fetch completes second. onViewDismissed
        // sets leaveWhenAccountFetched; here the pending flag clears, the leave flag resets, and
        // the screen is left with the new payment flag. If the fetch ends first, pending is
        // already false at dismissal and onViewDismissed leaves directly.
        accountFetchPending = false;
        if (leaveWhenAccountFetched) {
            leaveWhenAccountFetched = false;
            leaveWithResult();
        }
    }

    private void fetchAccount() {
        // Set before subscribing, so a completion that arrives during subscribe still clears it.
        accountFetchPending = true;
        registerAsync(passengerApiService.getAccount()
                .subscribe(account -> {
                    // Stores the account and payment flag for each emitted value; leaveWithResult
                    // reads this flag.
                    userRepository.putAccount(account);
                    sharedPreferencesRepository.putBoolean("hasPaymentOptions", account.hasPaymentOptions());
                }, throwable -> {
                    // A failure is logged and still finishes the fetch so the screen is not held
                    // open; the previously stored payment flag is then used.
                    Timber.d(throwable);
                    onAccountFetchFinished();
                }, this::onAccountFetchFinished));
    }
}
