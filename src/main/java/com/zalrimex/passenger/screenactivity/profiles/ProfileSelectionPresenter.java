/*
 * Drives the business-link flow of the profile screen. configureActionBar installs a primary link
 * action, enabled only while the email is valid and kept current by a watcher, plus a reset action
 * that returns the activity to button mode. Linking posts the email, then loads the account,
 * stores it with its payment-options flag, and moves to the welcome screen. The action bar shows
 * loading across both requests, and either failure only clears it. clearMenuActions stops the
 * watcher and empties the action bar.
 */
package com.zalrimex.passenger.screenactivity.profiles;

import com.bindroid.utils.Action;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.actionbar.ActionBarViewModel;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.model.BusinessLink;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.screenactivity.welcome.WelcomeActivity;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.zalrimex.passenger.util.bindroid.ViewModelBinder;
import com.zalrimex.passenger.util.bindroid.ViewModelWatcher;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

public class ProfileSelectionPresenter extends BasePresenter {

    @Inject
    UserRepository userRepository;

    @Inject
    SharedPreferencesRepository sharedPreferencesRepository;

    @Inject
    PassengerApiService passengerApiService;

    @Inject
    ScreenNavigator screenNavigator;

    private ActionBarViewModel actionBarViewModel;

    private ViewModelWatcher viewModelWatcher;

    private ProfileSelectionViewModel viewModel;

    public ProfileSelectionPresenter(Application application, BaseActivity baseActivity, ActionBarViewModel actionBarViewModel, ProfileSelectionViewModel viewModel) {
        super(application, baseActivity);

        this.actionBarViewModel = actionBarViewModel;
        this.viewModel = viewModel;

        // No watcher exists yet here, so this only resets the action bar.
        clearMenuActions();
    }

    void configureActionBar() {
        // Declared final so the watcher callback below can re-enable it as the email changes.
        final MenuAction linkToBusinessButton = new MenuAction(getBaseActivity().getString(R.string.profileSelectionView_menuAction_linkToBusiness));
        linkToBusinessButton.setListener(new MenuAction.OnMenuActionClickListener() {
            @Override
            public void onMenuActionClicked() {
                linkToBusiness();
            }
        });

        MenuAction resetAction = new MenuAction(getBaseActivity().getString(R.string.profileSelectionView_menuAction_reset));
        resetAction.setListener(new MenuAction.OnMenuActionClickListener() {
            @Override
            public void onMenuActionClicked() {
                ((ProfileSelectionActivity) getBaseActivity()).updateLayout(false);
            }
        });

        // Sets the state from the email as it is now instead of waiting for the next change.
        linkToBusinessButton.setEnabled(viewModel.isEmailValid());

        actionBarViewModel.setPrimaryAction(linkToBusinessButton).setSecondaryAction(resetAction);

        // Re-checks validity on each BusinessEmail change, e.g. typing "a@b" keeps the action
        // disabled until a valid address appears.
        viewModelWatcher = ViewModelBinder.watch(viewModel, "BusinessEmail", new Action<String>() {
            @Override
            public void invoke(String email) {
                linkToBusinessButton.setEnabled(viewModel.isEmailValid());
            }
        });
    }

    private void linkToBusiness() {
        // Loading stays on across both requests; it is cleared only on a failure or after the
        // account is saved.
        actionBarViewModel.setLoading(true);

        BusinessLink businessLink = new BusinessLink.Builder()
                .email(viewModel.getBusinessEmail())
                .build();

        // The subscription is handed to registerAsync from BasePresenter.
        registerAsync(passengerApiService.linkToBusiness(businessLink).subscribe(new Consumer<BusinessLink>() {
            @Override
            public void accept(BusinessLink businessLink) throws Exception {
                fetchAccount();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only loading is cleared on failure; the entered email and actions remain, so the
                // user can retry.
                actionBarViewModel.setLoading(false);
            }
        }));
    }

    private void fetchAccount() {
        registerAsync(passengerApiService.getAccount().subscribe(new Consumer<Account>() {
            @Override
            public void accept(Account account) throws Exception {
                userRepository.putAccount(account);
                // The flag is stored under "hasPaymentOptions", taken from the freshly loaded
                // account.
                sharedPreferencesRepository.putBoolean("hasPaymentOptions", account.hasPaymentOptions());
                actionBarViewModel.setLoading(false);
                goToWelcomeScreen();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                actionBarViewModel.setLoading(false);
            }
        }));
    }

    /**
     * Resets the layout first, which hides the keyboard, clears actions and empties the email,
     * then navigates; used by the personal button and after a successful link.
     */
    void goToWelcomeScreen() {
        ((ProfileSelectionActivity) getBaseActivity()).updateLayout(false);
        screenNavigator.navigateScreen(getBaseActivity(), WelcomeActivity.class, true);
    }

    void clearMenuActions() {
        // The null check covers the constructor's call, made before configureActionBar has ever
        // created a watcher.
        if (viewModelWatcher != null && viewModelWatcher.isWatching()) viewModelWatcher.stop();

        actionBarViewModel.setHasUp(false);
        actionBarViewModel.setPrimaryAction(null).setSecondaryAction(null);
    }
}
