/*
 * Builds its view model from the account in the constructor, then lays out the screen in initView:
 * inflate and bind, set the title and back navigation, add the rows, and hand over to the base
 * view. Each row's listener reads the action field at click time, so the action can be set after
 * construction and still take effect.
 */
package com.zalrimex.passenger.screenactivity.creditcard;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.model.Employer;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.creditcard.expensemanagement.ExpenseManagementPreSelectionViewModel;
import com.zalrimex.passenger.screenactivity.creditcardreminer.CreditCardReminderActivity;
import com.zalrimex.passenger.util.ui.TopActionBarView;

/**
 * Shown before the add-card screen to an account with employers: one row per employer, and a last
 * row for a personal card. Picking a row hands the employer (null for personal) to the host, which
 * opens the add-card screen and then closes this one.
 */
public class ExpenseManagementPreSelectionView extends BaseTransitionView {

    /**
     * Null until ButterKnife.bind runs in initView; both are used right after that call.
     */
    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;
    @BindView(R.id.expense_management_employer_list)
    LinearLayout employerListLayout;

    private final ExpenseManagementPreSelectionViewModel viewModel;
    /**
     * May stay null; clicks on any row then do nothing.
     */
    private AddCreditCardFromExpenseManagementPreSelectionAction addCreditCardFromExpenseManagementPreSelectionAction;

    public ExpenseManagementPreSelectionView(Context context, TransitionAnimation animation, Account account) {
        super(context, animation);
        // Must exist before initView, which reads its employers; the flag is true only when the
        // host context is a CreditCardReminderActivity, and account must not be null.
        viewModel = new ExpenseManagementPreSelectionViewModel(account.getEmployers(), account,
                context instanceof CreditCardReminderActivity);
        initView();
    }

    public void setAddCreditCardFromExpenseManagementPreSelectionAction(AddCreditCardFromExpenseManagementPreSelectionAction action) {
        this.addCreditCardFromExpenseManagementPreSelectionAction = action;
    }

    @Override
    public void initView() {
        // Inflated with no parent, so the layout root's own params are dropped and full-size
        // RelativeLayout params are given here instead.
        addView(inflate(getContext(), R.layout.view_expense_management_pre_selection, null),
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Binding must follow addView, since the ids are looked up among this view's children.
        ButterKnife.bind(this);

        topActionBarView.getActionBarViewModel().setTitle(getContext().getString(R.string.expenseManagementPreSelectionView_title));
        topActionBarView.setNavigationListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        for (Employer employer : viewModel.getEmployers()) {
            addEmployerRow(employer.getOrganisationName(), employer);
        }
        // Always last, with a null employer, whatever the employer count; an account with an empty
        // employer list shows only this row.
        addEmployerRow(getContext().getString(R.string.expenseManagementPreSelectionView_personal_text), null);

        super.initView();
    }

    private void addEmployerRow(String title, final Employer employer) {
        // The item layout's root has to be a TextView, or this cast throws.
        TextView row = (TextView) inflate(getContext(), R.layout.view_expense_management_pre_selection_item, null);
        row.setText(title);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addCreditCardFromExpenseManagementPreSelectionAction != null) {
                    addCreditCardFromExpenseManagementPreSelectionAction.addCreditCardWithEmployer(employer);
                }
            }
        });
        employerListLayout.addView(row);
    }

    public void goBack() {
        startViewOutAnimation();
    }

    public interface AddCreditCardFromExpenseManagementPreSelectionAction {
        /**
         * employer is null for a personal card.
         */
        void addCreditCardWithEmployer(Employer employer);
    }
}
