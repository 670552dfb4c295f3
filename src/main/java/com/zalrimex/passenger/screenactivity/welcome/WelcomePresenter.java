/*
 * Drives the welcome screen. On construction it records that the screen was shown, loads the
 * stored account, closes the activity if that account already has payment options, and installs a
 * "maybe later" action that navigates back. Promo-code redemption calls the passenger API, stores
 * the returned account and updates both the view model and WelcomeActivity. Adding a card first
 * opens an employer picker when the account has employers, then the inherited card view. When that
 * view closes, a fresh account is fetched, and the screen navigates back only after both the fetch
 * and the dismissal finish and the stored hasPaymentOptions flag is true.
 */
package com.zalrimex.passenger.screenactivity.welcome;

import android.widget.RelativeLayout;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.actionbar.ActionBarViewModel;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.model.Employer;
import com.zalrimex.passenger.model.PromotionCodeInfo;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.creditcard.BaseCreditCardActionPresenter;
import com.zalrimex.passenger.screenactivity.creditcard.ExpenseManagementPreSelectionView;
import com.zalrimex.passenger.screenactivity.setting.promocode.PromoCodeViewModel;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import timber.log.Timber;

public class WelcomePresenter extends BaseCreditCardActionPresenter {

    @Inject
    UserRepository userRepository;
    @Inject
    PassengerApiService passengerApiService;
    @Inject
    SharedPreferencesRepository sharedPreferencesRepository;
    @Inject
    ScreenNavigator screenNavigator;
    private MenuAction maybeLaterAction;

    private ActionBarViewModel actionBar;
    private PromoCodeViewModel viewModel;
    /**
     * Set by a successful fetchAccount; reset together with creditCardViewDismissed when the card
     * view begins to dismiss.
     */
    private boolean accountRefreshed;
    /**
     * Set once the card view has fully dismissed, so the close check works whichever of the two
     * events comes last.
     */
    private boolean creditCardViewDismissed;

    public WelcomePresenter(Application application, BaseActivity baseActivity, ActionBarViewModel actionBar, PromoCodeViewModel viewModel) {
        super(application, baseActivity);
        this.actionBar = actionBar;
        this.viewModel = viewModel;
        // Runs inside the constructor and uses the injected repositories and the base activity, so
        // they must already be set by the superclass constructor.
        getAccountAndSettingFlag();
    }

    private void getAccountAndSettingFlag() {
        // The flag is written every time the presenter is built, before any account check.
        sharedPreferencesRepository.putBoolean("welcomeScreenDisplayed", true);

        Account account = userRepository.getAccount();
        if (null != account) {
            // An account with payment options finishes the activity, yet the balance, action bar
            // and credit view are still set up below.
            if (account.hasPaymentOptions() && null != getBaseActivity()) {
                getBaseActivity().finish();
            }
            viewModel.setCreditBalance(account.getCreditBalance());
        }
        configureActionBar();
        // A model that already reports a redeemed code shows the credit area instead of the add
        // button.
        if (viewModel.isPromoCodeAdded()) {
            showCreditBalance();
        }
    }

    private void showCreditBalance() {
        // The cast holds only when the base activity is a WelcomeActivity, as it is when that
        // activity builds this presenter.
        WelcomeActivity welcomeActivity = (WelcomeActivity) getBaseActivity();
        welcomeActivity.showCreditBalanceView();
    }

    private void configureActionBar(){
        maybeLaterAction = new MenuAction(getBaseActivity().getString(R.string.welcomeView_menuAction_title));
        maybeLaterAction.setListener(new MenuAction.OnMenuActionClickListener() {
            @Override
            public void onMenuActionClicked() {
                screenNavigator.goBackToPreviousScreen(ScreenNavigator.TRANSITION_OUT_DIRECTION.SLIDE_OUT_TO_RIGHT, getBaseActivity());
            }
        });

        // setHasUp(false) removes the up button, leaving "maybe later" as the primary action that
        // leaves the screen.
        actionBar.setHasUp(false).setPrimaryAction(maybeLaterAction);
    }

    void onSubmitPromoCode(String promoCode) {
        ((WelcomeActivity) getBaseActivity()).setLoading(true);
        // On success the account is stored before the model is updated, then the entry view fades
        // out and loading ends; on error loading only ends and the failure is logged.
        registerAsync(passengerApiService.redeemPromotionalCode(new PromotionCodeInfo(promoCode))
                .subscribe(new Consumer<Account>() {
                    @Override
                    public void accept(Account account) throws Exception {
                        userRepository.putAccount(account);
                        viewModel.setPromoCodeAdded(true);
                        viewModel.setCreditBalance(account.getCreditBalance());
                        ((WelcomeActivity) getBaseActivity()).hidePromoCodeEditView();
                        ((WelcomeActivity) getBaseActivity()).setLoading(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ((WelcomeActivity) getBaseActivity()).setLoading(false);
                        Timber.d("add promo code error :%s", throwable);
                    }
                })
        );
    }

    void addCreditCard(RelativeLayout rootLayout) {
        // A user with employers first picks an employer or none. Without a stored account, the
        // card view opens directly.
        Account account = userRepository.getAccount();
        if (null != account && account.hasEmployers()) {
            goToExpenseManagementPreSelectionView(rootLayout);
        } else {
            goToAddCreditCardView(rootLayout, null);
        }
    }

    private void goToExpenseManagementPreSelectionView(RelativeLayout rootLayout) {
        final ExpenseManagementPreSelectionView expenseManagementPreSelectionView
                = new ExpenseManagementPreSelectionView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT,
                userRepository.getAccount());

        expenseManagementPreSelectionView.setAddCreditCardFromExpenseManagementPreSelectionAction(new ExpenseManagementPreSelectionView.AddCreditCardFromExpenseManagementPreSelectionAction() {
            @Override
            public void addCreditCardWithEmployer(Employer employer) {
                goToAddCreditCardView(rootLayout, employer);
                // The chosen employer goes to the card view, then the picker goes back.
                expenseManagementPreSelectionView.goBack();
            }
        });
        // Added last to the root layout, the picker is drawn above the screen's existing children.
        rootLayout.addView(expenseManagementPreSelectionView);
    }

    private void goToAddCreditCardView(RelativeLayout rootLayout, Employer employer) {
        showAddCreditCardView(rootLayout, employer, new BaseTransitionView.ViewLifeCycleCallback() {
            @Override
            public void onViewLoaded() {

            }

            @Override
            public void onViewDismissed() {
                // Clearing the inherited field drops the reference to the dismissed card view.
                addCreditCardView = null;
                // The flag written by fetchAccount(), which starts on will-dismiss, is read once
                // both that request has finished and the view is dismissed.
                creditCardViewDismissed = true;
                closeIfPaymentOptionsAdded();
            }

            @Override
            public void onViewWillDismiss() {
                // Both flags are reset before the fetch so a result left over from an earlier
                // round cannot trigger closing.
                accountRefreshed = false;
                creditCardViewDismissed = false;
                fetchAccount();
            }
        });
    }
    private void fetchAccount() {
        // Errors are only logged and accountRefreshed stays false, so after a failed fetch the
        // screen stays open.
        registerAsync(passengerApiService.getAccount().subscribe(account -> {
            userRepository.putAccount(account);
            // closeIfPaymentOptionsAdded reads this stored flag, not the account object.
            sharedPreferencesRepository.putBoolean("hasPaymentOptions", account.hasPaymentOptions());
            accountRefreshed = true;
            closeIfPaymentOptionsAdded();
        }, Timber::d));
    }

    private void closeIfPaymentOptionsAdded() {
        // Example: if the fetch ends first, accountRefreshed is true but creditCardViewDismissed
        // is false, so nothing happens; when the dismissal ends both are true, and with
        // hasPaymentOptions stored as true the screen slides out to the right.
        if (accountRefreshed && creditCardViewDismissed
                && sharedPreferencesRepository.getBoolean("hasPaymentOptions", false)) {
            screenNavigator.goBackToPreviousScreen(ScreenNavigator.TRANSITION_OUT_DIRECTION.SLIDE_OUT_TO_RIGHT, getBaseActivity());
        }
    }
}
