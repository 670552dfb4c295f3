package com.zalrimex.passenger.screenactivity.creditcard;

import android.content.Context;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.model.CardStatus;
import com.zalrimex.passenger.model.CreditCard;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.creditcard.updatecard.CreditCardUpdateViewModel;
import com.zalrimex.passenger.util.ui.DebitVerifyViewModel;

/**
 * Update screen for a saved card. The masked number cannot be changed; expiry, CVV, receipt email
 * and nickname can, and the expense links are managed as on the add screen. A card still waiting
 * for its micro-debit opens the verify view over the form.
 */
public class UpdateCreditCardView extends BaseCreditCardView {

    private final CreditCard creditCard;

    public UpdateCreditCardView(Context context, BaseTransitionView.TransitionAnimation transitionInAnimation,
                                CreditCard creditCard) {
        super(context, transitionInAnimation);
        this.creditCard = creditCard;
        // Set before initView, like AddCreditCardView: binding and configureActionBar read it.
        setViewModel(CreditCardUpdateViewModel.fromExistingCreditCard(creditCard));
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        numberEditText.setEnabled(false);
        numberEditText.setAlpha(DISABLED_ALPHA_VALUE);
        configureActionBar();
        toggleBusinessLinkViews();

        // Same rule as after adding a card (BaseCreditCardActionPresenter.addCreditCard).
        if (creditCard.getVerification() != null &&
                creditCard.getStatus() == CardStatus.PendingVerification &&
                creditCard.getVerification().getCanVerify()) {
            addDepositVerifyView(new DebitVerifyViewModel(creditCard, creditCard.getVerification()));
        }
    }

    private void configureActionBar() {
        topActionBarView.getActionBarViewModel().setShowUpAsCancel(true);
        menuAction = new MenuAction(getContext().getString(R.string.creditCardUpdateView_saveMenu_text));
        // Save is enabled only once something has been changed and the changes are valid.
        menuAction.setEnabled(viewModel.getAllValid());
        menuAction.setListener(new MenuAction.OnMenuActionClickListener() {
            @Override
            public void onMenuActionClicked() {
                update(viewModel);
            }
        });
        topActionBarView.getActionBarViewModel().setPrimaryAction(menuAction);
    }
}
