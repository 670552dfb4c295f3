/*
 * Drives the settings screen's menu actions. Some actions open another activity through
 * ScreenNavigator. Others build a sliding sub view, attach a lifecycle callback that switches the
 * inherited hasSubViewShowing flag, and add the view to the root layout the caller passes in.
 * Server calls go through PassengerApiService, with each subscription handed to the inherited
 * registerAsync, and fetched accounts are written to UserRepository. Sign-out posts a LogoutEvent
 * on the Otto bus, and a @Subscribe handler shows a Facebook share dialog for share events.
 */
package com.zalrimex.passenger.screenactivity.setting;

import android.widget.RelativeLayout;

import com.facebook.share.widget.ShareDialog;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.event.LogoutEvent;
import com.zalrimex.passenger.event.ShareContentOnFacebookEvent;
import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.model.PromotionCodeInfo;
import com.zalrimex.passenger.model.ReferenceData;
import com.zalrimex.passenger.model.ReferralDetail;
import com.zalrimex.passenger.model.RewardProgram;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.setting.help.HelpActivity;
import com.zalrimex.passenger.screenactivity.setting.paymentdetail.PaymentDetailActivity;
import com.zalrimex.passenger.screenactivity.setting.preferreddriver.PreferredDriversActivity;
import com.zalrimex.passenger.screenactivity.setting.qantas.QantasFrequentFlyerRewardProgramViewModel;
import com.zalrimex.passenger.screenactivity.setting.subviews.AccountView;
import com.zalrimex.passenger.screenactivity.setting.subviews.PromoCodeView;
import com.zalrimex.passenger.screenactivity.setting.subviews.QantasFrequentFlyersView;
import com.zalrimex.passenger.screenactivity.setting.subviews.ReferFriendView;
import com.zalrimex.passenger.screenactivity.setting.subviews.TermsAndConditionView;
import com.zalrimex.passenger.screenactivity.setting.triphistory.TripHistoryActivity;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import timber.log.Timber;

public class SettingPresenter extends BasePresenter {
    @Inject
    ScreenNavigator screenNavigator;
    @Inject
    SharedPreferencesRepository sharedPreferencesRepository;
    @Inject
    UserRepository userRepository;
    @Inject
    PassengerApiService passengerApiService;
    @Inject
    Bus bus;

    public SettingPresenter(Application application, BaseActivity activity) {
        super(application, activity);
    }

    boolean showOrHideQantasFrequentFlyerMenuOption() {
        // Reads cached reference data stored under "referenceData"; the null default means a
        // missing entry gives false rather than an exception.
        ReferenceData referenceData = sharedPreferencesRepository.getObject("referenceData", ReferenceData.class, null);
        if (referenceData != null)
            return referenceData.checkPassengerHasFeature("QANTAS_FREQUENT_FLYER");
        return false;
    }

    /**
     * Opens the account sub view inside rootLayout, filled from the stored account. With no stored
     * account the name, mobile and email fields stay unset.
     */
    void showAccountScreen(final RelativeLayout rootLayout) {
        // getAccount may return null; that null is still passed to AccountView, which gets an
        // empty model.
        final Account account = userRepository.getAccount();
        final AccountViewModel model = new AccountViewModel();
        if (account != null) {
            model.setName(account.getName());
            model.setMobileNumber(account.getMobileNumber());
            model.setEmailAddress(account.getEmailAddress());
        }
        final AccountView view = new AccountView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT, model, account);
        view.setViewLifeCycleCallback(new BaseTransitionView.ViewLifeCycleCallback() {
            @Override
            public void onViewLoaded() {
                // Each sub view flips the inherited hasSubViewShowing flag on load and clears it
                // on dismiss, so the presenter knows when a sub view covers the menu.
                hasSubViewShowing = true;
            }

            @Override
            public void onViewDismissed() {
                hasSubViewShowing = false;
            }

            @Override
            public void onViewWillDismiss() {

            }
        });

        view.setUpdateAccountCallback(new AccountView.UpdateAccountCallback() {
            @Override
            public void updateAccount(final Account account) {
                // On success the edited account is saved and the view slides back; on error the
                // failure is only logged through Timber and the view stays open.
                registerAsync(
                        passengerApiService.updateAccount(account)
                                .subscribe(new Consumer<Account>() {
                                               @Override
                                               public void accept(Account result) {
                                                   // Saves the account handed to the callback; the
                                                   // server's reply in result is not read.
                                                   userRepository.putAccount(account);
                                                   view.goBack();
                                               }
                                           }, Timber::d
                                ));
            }
        });
        rootLayout.addView(view);
    }

    void showPaymentDetailsScreen() {
        screenNavigator.navigateScreen(getBaseActivity(), PaymentDetailActivity.class);
    }

    void showPreferredDriversScreen() {
        screenNavigator.navigateScreen(getBaseActivity(), PreferredDriversActivity.class);
    }

    /**
     * Opens the promo code sub view inside rootLayout. Submitted codes are redeemed on the server,
     * and the account returned replaces the stored one.
     */
    void showPromoCodeScreen(final RelativeLayout rootLayout) {

        // The view is built with the account already stored, but it is only added to the layout
        // after the fresh fetch below succeeds.
        final PromoCodeView promoCodeView = new PromoCodeView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT, userRepository.getAccount());
        promoCodeView.setViewLifeCycleCallback(new BaseTransitionView.ViewLifeCycleCallback() {
            @Override
            public void onViewLoaded() {
                hasSubViewShowing = true;
            }

            @Override
            public void onViewDismissed() {
                hasSubViewShowing = false;
            }

            @Override
            public void onViewWillDismiss() {

            }
        });
        promoCodeView.setSubmitPromoCodeCallback(new PromoCodeView.SubmitPromoCodeCallback() {
            @Override
            public void onSubmitPromoCode(String promoCode) {
                registerAsync(passengerApiService
                        .redeemPromotionalCode(new PromotionCodeInfo(promoCode))
                        .subscribe(new Consumer<Account>() {
                                       @Override
                                       public void accept(Account result) {
                                           // The account returned by redemption replaces the
                                           // stored one, and its credit balance is passed to the
                                           // view to show the new total.
                                           userRepository.putAccount(result);
                                           promoCodeView.addPromoCodeFinished(result.getCreditBalance());
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // On failure the view only leaves its loading state, so
                                        // the user can submit again.
                                        promoCodeView.setLoading(false);
                                    }
                                }));
            }
        });

        // The promo view appears only once a fresh account has been fetched and stored; if the
        // fetch fails, the error is logged and nothing is shown.
        registerAsync(
                passengerApiService.getAccount()
                        .subscribe(account -> {
                                    userRepository.putAccount(account);
                                    rootLayout.addView(promoCodeView);
                                }
                                , Timber::d
                        ));
    }

    void showTripHistoryScreen() {
        screenNavigator.navigateScreen(getBaseActivity(), TripHistoryActivity.class);
    }

    /**
     * Opens the terms and conditions sub view inside rootLayout. It makes no server call.
     */
    void showTermsAndConditionsScreen(RelativeLayout rootLayout) {
        final TermsAndConditionView view = new TermsAndConditionView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT);
        view.setViewLifeCycleCallback(new BaseTransitionView.ViewLifeCycleCallback() {
            @Override
            public void onViewLoaded() {
                hasSubViewShowing = true;
            }

            @Override
            public void onViewDismissed() {
                hasSubViewShowing = false;
            }

            @Override
            public void onViewWillDismiss() {

            }
        });
        rootLayout.addView(view);
    }

    void showHelpScreen() {
        screenNavigator.navigateScreen(getBaseActivity(), HelpActivity.class);
    }

    /**
     * Only posts the event; any clearing of session state is left to the bus subscribers of
     * LogoutEvent.
     */
    void signOut() {
        LogoutEvent event = new LogoutEvent();
        bus.post(event);
    }

    /**
     * Opens the refer-a-friend sub view inside rootLayout. Its referral details load when it appears.
     */
    void referFriend(final RelativeLayout rootLayout) {
        // The bus is passed into the view so that it can post events such as the Facebook share
        // event handled below.
        final ReferFriendView referFriendView = new ReferFriendView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT, bus);
        referFriendView.setViewLifeCycleCallback(new BaseTransitionView.ViewLifeCycleCallback() {
            @Override
            public void onViewLoaded() {
                // Referral details are fetched each time the view loads; on success they fill the
                // view, and on failure only the action bar spinner is stopped.
                registerAsync(passengerApiService.getReferralCode()
                        .subscribe(new Consumer<ReferralDetail>() {
                                       @Override
                                       public void accept(ReferralDetail referralDetail) {
                                           referFriendView.mapToViewModel(referralDetail);
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        referFriendView.setActionBarLoading(false);
                                    }
                                }));
                // The flag is set right after the fetch starts, without waiting for its reply.
                hasSubViewShowing = true;
            }

            @Override
            public void onViewDismissed() {
                hasSubViewShowing = false;
            }

            @Override
            public void onViewWillDismiss() {

            }
        });
        rootLayout.addView(referFriendView);
    }

    @Subscribe
    public void onShareContentOnFacebook(ShareContentOnFacebookEvent event) {
        // Shows the dialog over the current activity with the link content carried by the event.
        ShareDialog.show(getBaseActivity(), event.getShareLinkContent());
    }

    /**
     * Opens the frequent flyer sub view inside rootLayout. It links to or removes from a reward
     * program on the server and refreshes the account when closed.
     */
    void showQantasFrequentFlyerRewardProgram(final RelativeLayout rootLayout) {
        // Requires a stored account, since getAccount() is dereferenced with no null check; the
        // model is built from that account's current reward program.
        QantasFrequentFlyerRewardProgramViewModel rewardProgramViewModel = QantasFrequentFlyerRewardProgramViewModel
                .fromRewardProgram(userRepository.getAccount().getQantasFrequentFlyerRewardProgram());
        QantasFrequentFlyersView qantasFrequentFlyerRewardProgramView = new QantasFrequentFlyersView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT, rewardProgramViewModel);
        qantasFrequentFlyerRewardProgramView.setQantasActionCallback(new QantasFrequentFlyersView.QantasActionCallback() {
            @Override
            public void linkPassengerToRewardProgram(final String membershipNumber, String lastName) {
                registerAsync(passengerApiService.linkPassengerToRewardProgram(membershipNumber, lastName)
                        .subscribe(new Consumer<RewardProgram>() {
                                       @Override
                                       public void accept(RewardProgram finalProgramInfo) {
                                           // true marks a link, and the program returned by the
                                           // server is handed to the view to display.
                                           qantasFrequentFlyerRewardProgramView.finishedAddOrRemove(true, finalProgramInfo);
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Link and removal failures both just stop the spinner,
                                        // leaving the view as it was.
                                        qantasFrequentFlyerRewardProgramView.setActionBarLoading(false);
                                    }
                                }));
            }

            @Override
            public void removePassengerFromRewardProgram(final String programId) {
                registerAsync(passengerApiService.removePassengerFromRewardProgram(programId)
                        .subscribe(new Consumer<Void>() {
                                       @Override
                                       public void accept(Void finalProgramInfo) {
                                           // false with a null program marks a removal.
                                           qantasFrequentFlyerRewardProgramView.finishedAddOrRemove(false, null);
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        qantasFrequentFlyerRewardProgramView.setActionBarLoading(false);
                                    }
                                },
                                // A removal replies with no data: the stream only completes.
                                () -> qantasFrequentFlyerRewardProgramView.finishedAddOrRemove(false, null)));
            }
        });
        qantasFrequentFlyerRewardProgramView.setViewLifeCycleCallback(new BaseTransitionView.ViewLifeCycleCallback() {
            @Override
            public void onViewLoaded() {
                hasSubViewShowing = true;
            }

            @Override
            public void onViewDismissed() {
                // Closing the view refetches the account so the stored reward program matches any
                // link or removal made; this runs even when nothing changed.
                fetchAccount();
                hasSubViewShowing = false;
            }

            @Override
            public void onViewWillDismiss() {

            }
        });

        rootLayout.addView(qantasFrequentFlyerRewardProgramView);
    }

    /**
     * Refetches the account, stores it, and caches its hasPaymentOptions value under the
     * "hasPaymentOptions" preference key; on failure both stored values are left as they were and
     * the error is only logged.
     */
    private void fetchAccount() {
        registerAsync(
                passengerApiService.getAccount()
                        .subscribe(account -> {
                                    userRepository.putAccount(account);
                                    sharedPreferencesRepository.putBoolean("hasPaymentOptions", account.hasPaymentOptions());
                                }
                                , Timber::d
                        ));
    }
}
