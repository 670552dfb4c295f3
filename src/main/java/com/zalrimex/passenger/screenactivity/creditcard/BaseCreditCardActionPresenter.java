/*
 * Sends a card's add, update, link and unlink requests to the passenger API and shows each outcome
 * in whichever of the add-card and update-card views is present. Each request is subscribed and
 * passed to registerAsync. On success, the handler copies the returned link data and payment
 * method reference into the card's view model, toggles the matching views and re-enables
 * interaction, then calls fetchAccount to store a fresh account. On failure, only interaction and
 * loading are restored, or the add view's error layout is shown. The two view fields are shared
 * state that is read when a response arrives, not when the request is sent.
 */
package com.zalrimex.passenger.screenactivity.creditcard;

import android.widget.RelativeLayout;

import com.google.gson.GsonBuilder;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.model.CardStatus;
import com.zalrimex.passenger.model.CreditCard;
import com.zalrimex.passenger.model.Employer;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.creditcard.card.CreditCardViewModel;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.zalrimex.passenger.util.rx.RxHelper;
import com.zalrimex.passenger.util.ui.DebitVerifyViewModel;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Implements the card actions that the card views call back into. The members-injection binding
 * fills this class's fields first and then has the BasePresenter binding inject the inherited
 * members.
 */
public class BaseCreditCardActionPresenter extends BasePresenter implements BaseCreditCardView.CreditCardAction{

    /**
     * Set by the members-injection binding after the constructor returns, so it is still null
     * inside the constructor. Every request below goes through it.
     */
    @Inject
    protected PassengerApiService apiService;
    /**
     * Supplies the account that showAddCreditCardView uses when no employer is given. It also
     * receives each account refreshed by fetchAccount.
     */
    @Inject
    protected UserRepository userRepository;
    /**
     * Written only by fetchAccount, which stores the "hasPaymentOptions" flag taken from each
     * refreshed account.
     */
    @Inject
    protected SharedPreferencesRepository sharedPreferencesRepository;
    @Inject
    GsonBuilder gsonBuilder;

    /**
     * May be null, and every callback checks it before use. Because the callbacks read the field
     * when a response arrives, they act on whatever view it holds at that moment.
     */
    protected UpdateCreditCardView updateCreditCardView;
    /**
     * Assigned by showAddCreditCardView, and each call replaces the previous reference. Responses
     * to requests sent earlier therefore update the newest add view.
     */
    protected AddCreditCardView addCreditCardView;

    /**
     * None of the injected fields are usable here, because they are set only after construction.
     */
    public BaseCreditCardActionPresenter(Application application, BaseActivity view) {
        super(application, view);
    }

    @Override
    public void updateCreditCard(String paymentMethodReference, CreditCard creditCard) {
        // Sends the edited card under the given reference. On success, only the Concur and
        // business-link views of the update view are toggled; the Fraedom and Chrome River views
        // are left as they are.
        registerAsync(apiService.updateCreditCard(paymentMethodReference, creditCard)
                .subscribe(new Consumer<CreditCard>() {
                    @Override
                    public void accept(CreditCard creditCard) throws Exception {
                        if (updateCreditCardView != null) {
                            updateCreditCardView.toggleConcurViews();
                            updateCreditCardView.toggleBusinessLinkViews();
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        // Runs after the view updates, so the stored account and payment-options
                        // flag are refreshed from the server after the change.
                        fetchAccount();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view model is not touched on failure. Only the loading state and
                        // user interaction are restored.
                        if (updateCreditCardView != null) {
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                    }
                }));
    }

    @Override
    public void linkCardWithConcur(CreditCardViewModel creditCardViewModel) {
        // The request is keyed by the model's current payment method reference, and the reply
        // carries the new Concur link.
        registerAsync(apiService.linkCreditCardToConcur(creditCardViewModel.getPaymentMethodReference())
                .subscribe(new Consumer<CreditCard>() {
                    @Override
                    public void accept(CreditCard creditCard) throws Exception {
                        // The model is updated before any view is toggled, so the toggle calls run
                        // after the model already holds the new link. The reference is replaced
                        // with the one the reply returns.
                        creditCardViewModel.setConcurLink(creditCard.getConcurLink());
                        creditCardViewModel.setPaymentMethodReference(creditCard.getPaymentMethodReference());
                        // Each view is handled on its own, so both are updated when both are
                        // present. When neither is present, only the model and the stored account
                        // change.
                        if (addCreditCardView != null) {
                            addCreditCardView.toggleConcurViews();
                            addCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        if (updateCreditCardView != null) {
                            updateCreditCardView.toggleConcurViews();
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        fetchAccount();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure leaves the model's Concur link and reference as they were.
                        if (addCreditCardView != null) {
                            addCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        if (updateCreditCardView != null) {
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                    }
                }));
    }

    @Override
    public void unlinkCardWithConcur(CreditCardViewModel creditCardViewModel) {
        // Precondition: the model must already hold a Concur link, because its reference is read
        // while the request is built. With no link, the call throws before anything is sent.
        registerAsync(apiService.removeCreditCardFromConcur(creditCardViewModel.getPaymentMethodReference(), creditCardViewModel.getConcurLink().getConcurReference())
                .subscribe(new Consumer<CreditCard>() {
                    @Override
                    public void accept(CreditCard creditCard) throws Exception {
                        // The link is cleared locally rather than taken from the reply. The
                        // payment method reference is still copied from the reply.
                        creditCardViewModel.setConcurLink(null);
                        creditCardViewModel.setPaymentMethodReference(creditCard.getPaymentMethodReference());
                        if (addCreditCardView != null) {
                            addCreditCardView.toggleConcurViews();
                            addCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        if (updateCreditCardView != null) {
                            updateCreditCardView.toggleConcurViews();
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        fetchAccount();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (addCreditCardView != null) {
                            addCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        if (updateCreditCardView != null) {
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                    }
                }));
    }

    @Override
    public void linkCardWithFraedom(CreditCardViewModel creditCardViewModel, String fraedomUsername) {
        // The request body is a single-entry map whose "email" key carries the username exactly as
        // given. Null or empty values are sent unchanged, because nothing here checks them.
        Map<String, String> body = new HashMap<>();
        body.put("email", fraedomUsername);

        registerAsync(apiService.linkCreditCardToFraedom(creditCardViewModel.getPaymentMethodReference(), body)
                .subscribe(new Consumer<CreditCard>() {
                    @Override
                    public void accept(CreditCard creditCard) throws Exception {
                        // Follows the same order as the Concur case: the model is updated first,
                        // then the Fraedom views are toggled in each present view, then the
                        // account is refreshed.
                        creditCardViewModel.setFraedomLink(creditCard.getFraedomLink());
                        creditCardViewModel.setPaymentMethodReference(creditCard.getPaymentMethodReference());
                        if (addCreditCardView != null) {
                            addCreditCardView.toggleFraedomViews();
                            addCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        if (updateCreditCardView != null) {
                            updateCreditCardView.toggleFraedomViews();
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        fetchAccount();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure leaves the model's Fraedom link and reference as they were.
                        if (addCreditCardView != null) {
                            addCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        if (updateCreditCardView != null) {
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                    }
                }));
    }

    @Override
    public void unlinkCardWithFraedom(CreditCardViewModel creditCardViewModel) {
        // Precondition: the model must hold a Fraedom link, because its Fraedom reference is read
        // before the request is sent.
        registerAsync(apiService.removeCreditCardFromFraedom(creditCardViewModel.getPaymentMethodReference(), creditCardViewModel.getFraedomLink().getFraedomReference())
                .subscribe(new Consumer<CreditCard>() {
                    @Override
                    public void accept(CreditCard creditCard) throws Exception {
                        // Clears the Fraedom link locally and keeps the reference returned by the
                        // reply.
                        creditCardViewModel.setFraedomLink(null);
                        creditCardViewModel.setPaymentMethodReference(creditCard.getPaymentMethodReference());
                        if (addCreditCardView != null) {
                            addCreditCardView.toggleFraedomViews();
                            addCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        if (updateCreditCardView != null) {
                            updateCreditCardView.toggleFraedomViews();
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        fetchAccount();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (addCreditCardView != null) {
                            addCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        if (updateCreditCardView != null) {
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                    }
                }));
    }

    @Override
    public void linkCardWithChromeRiver(CreditCardViewModel creditCardViewModel, String chromeRiverUsername) {
        // Uses the same body shape as the Fraedom link: one "email" entry holding the given
        // username.
        Map<String, String> body = new HashMap<>();
        body.put("email", chromeRiverUsername);

        registerAsync(apiService.linkCreditCardToChromeRiver(creditCardViewModel.getPaymentMethodReference(), body)
                .subscribe(new Consumer<CreditCard>() {
                    @Override
                    public void accept(CreditCard creditCard) throws Exception {
                        // Stores the returned Chrome River link and reference before the Chrome
                        // River views are toggled.
                        creditCardViewModel.setChromeRiverLink(creditCard.getChromeRiverLink());
                        creditCardViewModel.setPaymentMethodReference(creditCard.getPaymentMethodReference());
                        if (addCreditCardView != null) {
                            addCreditCardView.toggleChromeRiverViews();
                            addCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        if (updateCreditCardView != null) {
                            updateCreditCardView.toggleChromeRiverViews();
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        fetchAccount();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (addCreditCardView != null) {
                            addCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        if (updateCreditCardView != null) {
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                    }
                }));
    }

    @Override
    public void unlinkCardWithChromeRiver(CreditCardViewModel creditCardViewModel) {
        // Precondition: the model must hold a Chrome River link, because its reference is read
        // before the request is sent.
        registerAsync(apiService.removeCreditCardFromChromeRiver(creditCardViewModel.getPaymentMethodReference(), creditCardViewModel.getChromeRiverLink().getChromeRiverReference())
                .subscribe(new Consumer<CreditCard>() {
                    @Override
                    public void accept(CreditCard creditCard) throws Exception {
                        // Clears the Chrome River link locally, and the reference comes from the
                        // reply.
                        creditCardViewModel.setChromeRiverLink(null);
                        creditCardViewModel.setPaymentMethodReference(creditCard.getPaymentMethodReference());
                        if (addCreditCardView != null) {
                            addCreditCardView.toggleChromeRiverViews();
                            addCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        if (updateCreditCardView != null) {
                            updateCreditCardView.toggleChromeRiverViews();
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        fetchAccount();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (addCreditCardView != null) {
                            addCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        if (updateCreditCardView != null) {
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                    }
                }));
    }

    @Override
    public void linkCardWithBusiness(CreditCardViewModel creditCardViewModel, String businessLinkCode) {
        // Passes the business link code as its own argument instead of in a body map.
        registerAsync(apiService.linkCreditCardToOrganisation(creditCardViewModel.getPaymentMethodReference(), businessLinkCode)
                .subscribe(new Consumer<CreditCard>() {
                    @Override
                    public void accept(CreditCard creditCard) throws Exception {
                        // Stores the returned business link and reference, then toggles the
                        // business-link views in each present view.
                        creditCardViewModel.setBusinessLink(creditCard.getBusinessLink());
                        creditCardViewModel.setPaymentMethodReference(creditCard.getPaymentMethodReference());
                        if (addCreditCardView != null) {
                            addCreditCardView.toggleBusinessLinkViews();
                            addCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        if (updateCreditCardView != null) {
                            updateCreditCardView.toggleBusinessLinkViews();
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        fetchAccount();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (addCreditCardView != null) {
                            addCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        if (updateCreditCardView != null) {
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                    }
                }));
    }

    @Override
    public void unlinkCardWithBusiness(CreditCardViewModel creditCardViewModel) {
        // Precondition: the model must hold a business link, because its organisation reference
        // identifies which link to remove.
        registerAsync(apiService.removeCreditCardFromOrganisation(creditCardViewModel.getPaymentMethodReference(), creditCardViewModel.getBusinessLink().getOrganisationReference())
                .subscribe(new Consumer<CreditCard>() {
                    @Override
                    public void accept(CreditCard creditCard) throws Exception {
                        // Clears the business link locally, and the reference comes from the
                        // reply.
                        creditCardViewModel.setBusinessLink(null);
                        creditCardViewModel.setPaymentMethodReference(creditCard.getPaymentMethodReference());
                        if (addCreditCardView != null) {
                            addCreditCardView.toggleBusinessLinkViews();
                            addCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        if (updateCreditCardView != null) {
                            updateCreditCardView.toggleBusinessLinkViews();
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        fetchAccount();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (addCreditCardView != null) {
                            addCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                        if (updateCreditCardView != null) {
                            updateCreditCardView.enabledUserInteractionAndHideLoading();
                        }
                    }
                }));
    }

    @Override
    public void addCreditCard(final CreditCard creditCard, final CreditCardViewModel creditCardViewModel) {
        // Sends the new card. The saved card in the reply provides the reference and links for the
        // view model.
        registerAsync(apiService.addCreditCard(creditCard)
                .subscribe(savedCreditCard -> {
                    // Copies four values from the saved card: the reference, the business link,
                    // the Concur link and the Fraedom link.
                    creditCardViewModel.setPaymentMethodReference(savedCreditCard.getPaymentMethodReference());
                    creditCardViewModel.setBusinessLink(savedCreditCard.getBusinessLink());
                    creditCardViewModel.setConcurLink(savedCreditCard.getConcurLink());
                    creditCardViewModel.setFraedomLink(savedCreditCard.getFraedomLink());
                    // Clears the error layout, opens the expense-management section, refreshes the
                    // business and Concur views and disables the card details section.
                    if (addCreditCardView != null) {
                        addCreditCardView.updateLayoutIfError(false);
                        addCreditCardView.enableExpenseManagementSection();
                        addCreditCardView.toggleBusinessLinkViews();
                        addCreditCardView.toggleConcurViews();
                        addCreditCardView.disableCardDetailsSection();
                    }
                    // All three conditions must hold. The verification object is null-checked
                    // first, so getCanVerify runs only when it exists. For example, a
                    // PendingVerification card whose canVerify is false, or one with no
                    // verification, gets no verify view.
                    if (savedCreditCard.getVerification() != null &&
                            savedCreditCard.getStatus() == CardStatus.PendingVerification &&
                            savedCreditCard.getVerification().getCanVerify()) {
                        // Sets the action bar to loading and adds a deposit-verification view
                        // built from the saved card and its verification.
                        addCreditCardView.topActionBarView.getActionBarViewModel().setLoading(true);
                        addCreditCardView.addDepositVerifyView(new DebitVerifyViewModel(savedCreditCard, savedCreditCard.getVerification()));
                    }
                    // Runs whether or not a verify view was added.
                    fetchAccount();
                }, e -> {
                    // On failure, the view model gets no reference or links, and only the error
                    // layout is switched on.
                    if (addCreditCardView != null) {
                        addCreditCardView.updateLayoutIfError(true);
                    }
                }));

    }

    /**
     * Opens the add-card view over the root layout: for the employer, or for the stored account
     * when the employer is null. This presenter handles the view's actions.
     */
    protected void showAddCreditCardView(RelativeLayout rootLayout, Employer employer, BaseTransitionView.ViewLifeCycleCallback callback) {
        // Chooses the constructor argument: the employer when one is given, otherwise the account
        // held by the user repository, which fetchAccount keeps refreshed.
        if (employer != null) {
            addCreditCardView = new AddCreditCardView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT, employer);
        } else {
            addCreditCardView = new AddCreditCardView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT, userRepository.getAccount());
        }
        // Wires the view's actions back to this presenter before the view is attached. The view's
        // add, link and unlink calls therefore arrive at the methods above.
        addCreditCardView.setCreditCardAction(this);
        addCreditCardView.setViewLifeCycleCallback(callback);
        // RelativeLayout.addView appends the view as the last child of the root layout.
        rootLayout.addView(addCreditCardView);
    }

    /**
     * Loads the current account and stores it. It is called at the end of every success handler
     * above.
     */
    private void fetchAccount() {
        registerAsync(apiService.getAccount().subscribe(new Consumer<Account>() {
            @Override
            public void accept(Account account) throws Exception {
                // Stores the account first and then the "hasPaymentOptions" flag, so both come
                // from the same response.
                userRepository.putAccount(account);
                sharedPreferencesRepository.putBoolean("hasPaymentOptions", account.hasPaymentOptions());
            }
        }, RxHelper.noOpThrowableAction()));
    }

}
