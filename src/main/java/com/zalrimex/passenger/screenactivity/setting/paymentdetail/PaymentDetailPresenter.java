package com.zalrimex.passenger.screenactivity.setting.paymentdetail;

import android.widget.RelativeLayout;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.model.CreditCard;
import com.zalrimex.passenger.model.Employer;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.creditcard.BaseCreditCardActionPresenter;
import com.zalrimex.passenger.screenactivity.creditcard.ExpenseManagementPreSelectionView;
import com.zalrimex.passenger.screenactivity.creditcard.UpdateCreditCardView;

import timber.log.Timber;

/**
 * Saved payment methods: lists the account's cards, and opens the update or add screen over the
 * list. Update, link and unlink calls are the ones of BaseCreditCardActionPresenter; delete is
 * done here. The list is reloaded from the server after each change.
 */
public class PaymentDetailPresenter extends BaseCreditCardActionPresenter {

    public PaymentDetailPresenter(Application application, BaseActivity baseActivity) {
        super(application, baseActivity);
    }

    /**
     * Shows the stored account's cards at once, then the server's. A failed fetch is only logged
     * and the stored list stays.
     */
    void loadCreditCards() {
        Account storedAccount = userRepository.getAccount();
        if (storedAccount != null) {
            showCreditCards(storedAccount);
        }
        registerAsync(apiService.getAccount()
                .subscribe(account -> {
                    userRepository.putAccount(account);
                    sharedPreferencesRepository.putBoolean("hasPaymentOptions", account.hasPaymentOptions());
                    showCreditCards(account);
                }, Timber::d));
    }

    private void showCreditCards(Account account) {
        ((PaymentDetailActivity) getBaseActivity()).showCreditCards(account.getPaymentMethods().getCards());
    }

    void showUpdateCreditCardView(final RelativeLayout rootLayout, CreditCard creditCard) {
        updateCreditCardView = new UpdateCreditCardView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT, creditCard);
        updateCreditCardView.setCreditCardAction(this);
        updateCreditCardView.setViewLifeCycleCallback(new BaseTransitionView.ViewLifeCycleCallback() {
            @Override
            public void onViewLoaded() {
                hasSubViewShowing = true;
            }

            @Override
            public void onViewWillDismiss() {

            }

            @Override
            public void onViewDismissed() {
                updateCreditCardView = null;
                hasSubViewShowing = false;
                loadCreditCards();
            }
        });
        rootLayout.addView(updateCreditCardView);
    }

    /**
     * As on the reminder screen: an account with employers picks the employer (or a personal
     * card) first.
     */
    void addCreditCard(final RelativeLayout rootLayout) {
        final Account account = userRepository.getAccount();
        if (account != null && account.hasEmployers()) {
            final ExpenseManagementPreSelectionView preSelectionView = new ExpenseManagementPreSelectionView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT, account);
            preSelectionView.setAddCreditCardFromExpenseManagementPreSelectionAction(new ExpenseManagementPreSelectionView.AddCreditCardFromExpenseManagementPreSelectionAction() {
                @Override
                public void addCreditCardWithEmployer(Employer employer) {
                    goToAddCreditCardView(rootLayout, employer);
                    preSelectionView.goBack();
                }
            });
            preSelectionView.setViewLifeCycleCallback(new BaseTransitionView.ViewLifeCycleCallback() {
                @Override
                public void onViewLoaded() {
                    hasSubViewShowing = true;
                }

                @Override
                public void onViewWillDismiss() {

                }

                @Override
                public void onViewDismissed() {
                    // The add-card screen opened from here is still showing.
                    hasSubViewShowing = addCreditCardView != null;
                }
            });
            rootLayout.addView(preSelectionView);
        } else {
            goToAddCreditCardView(rootLayout, null);
        }
    }

    private void goToAddCreditCardView(RelativeLayout rootLayout, Employer employer) {
        showAddCreditCardView(rootLayout, employer, new BaseTransitionView.ViewLifeCycleCallback() {
            @Override
            public void onViewLoaded() {
                hasSubViewShowing = true;
            }

            @Override
            public void onViewWillDismiss() {

            }

            @Override
            public void onViewDismissed() {
                addCreditCardView = null;
                hasSubViewShowing = false;
                loadCreditCards();
            }
        });
    }

    /**
     * DELETE {ref}/paymentMethod/{pm}. The call has no payload, so the list is reloaded on
     * completion; a failure leaves the list as it is.
     */
    void deleteCreditCard(CreditCard creditCard) {
        registerAsync(apiService.deleteCreditCard(creditCard.getPaymentMethodReference())
                .subscribe(ignored -> {
                }, Timber::d, this::loadCreditCards));
    }
}
