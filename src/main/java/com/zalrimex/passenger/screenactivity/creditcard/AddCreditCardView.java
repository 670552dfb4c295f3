/*
 * Form view for adding a credit card, built on BaseCreditCardView. Each constructor sets a
 * CreditCardAddViewModel made from an account or an employer, then calls initView. initView
 * disables the expense-management section, puts a save action in the top bar and shows the
 * business-not-linked view. save disables that action, shows loading and passes the built card to
 * creditCardAction. updateLayoutIfError then clears loading and either re-enables the action or,
 * for an invalid card, keeps it off and scrolls to the bottom.
 */
package com.zalrimex.passenger.screenactivity.creditcard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.model.CreditCard;
import com.zalrimex.passenger.model.Employer;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.creditcard.addcard.CreditCardAddViewModel;

public class AddCreditCardView extends BaseCreditCardView {

    public AddCreditCardView(Context context, BaseTransitionView.TransitionAnimation transitionInAnimation,
                             Account accountToLink) {
        super(context, transitionInAnimation);
        // The view model has to be set before initView, because configureActionBar reads
        // viewModel.getAllValid().
        setViewModel(CreditCardAddViewModel.createModelFromAccount(accountToLink));
        initView();
    }

    public AddCreditCardView(Context context, BaseTransitionView.TransitionAnimation transitionInAnimation,
                             Employer employerToLink) {
        super(context, transitionInAnimation);
        setViewModel(CreditCardAddViewModel.createModelFromEmployer(employerToLink));
        initView();
        // Only the employer path greys out and locks the email field, and it does so after
        // initView has run.
        emailAddressEditText.setAlpha(DISABLED_ALPHA_VALUE);
        emailAddressEditText.setEnabled(false);
    }

    @Override
    public void initView() {
        super.initView();
        disableExpenseManagementSection();
        configureActionBar();
        showBusinessNotLinkedView();
    }

    private void configureActionBar() {
        // The up button is shown as cancel, and the save entry becomes the bar's primary action.
        topActionBarView.getActionBarViewModel().setShowUpAsCancel(true);
        menuAction = new MenuAction(getContext().getString(R.string.creditCardAddView_saveMenu_text));
        // The starting enabled state reflects whether the model's current input is already valid.
        menuAction.setEnabled(viewModel.getAllValid());
        menuAction.setListener(new MenuAction.OnMenuActionClickListener() {
            @Override
            public void onMenuActionClicked() {
                save();
            }
        });
        topActionBarView.getActionBarViewModel().setPrimaryAction(menuAction);
    }

    @OnEditorAction(R.id.nickname_field)
    public boolean onNicknameEditorAction(int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            dismissKeyboard(getFocusedChild());
        }
        // Returning false means the event is not reported as consumed, so the default
        // editor-action handling still runs after the keyboard is dismissed.
        return false;
    }

    /**
     * Runs on both gaining and losing focus, padding a single-character month: "7" becomes "07",
     * while "12" or an empty field is left as is.
     */
    @OnFocusChange(R.id.mm_field)
    public void onMMFocusChange(boolean focus) {
        String month = mmEditText.getText().toString();
        if (month != null && month.length() == 1) {
            mmEditText.setText("0" + month);
        }
    }

    /**
     * Clears the loading indicator in both cases; only an invalid card keeps save disabled and
     * scrolls the form to its bottom.
     */
    public void updateLayoutIfError(boolean isValidCard) {
        topActionBarView.getActionBarViewModel().setLoading(false);
        if (isValidCard) {
            menuAction.setEnabled(true);
        } else {
            menuAction.setEnabled(false);
            containerScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    void save() {
        menuAction.setEnabled(false);
        topActionBarView.getActionBarViewModel().setLoading(true);
        dismissKeyboard(getFocusedChild());

        if (viewModel.getAllValid()) {
            CreditCard creditCard = viewModel.buildCreditCard();
            // With no creditCardAction set, the card is built but not sent anywhere.
            if (creditCardAction != null) {
                creditCardAction.addCreditCard(creditCard, viewModel);
            }
        }
    }
}
