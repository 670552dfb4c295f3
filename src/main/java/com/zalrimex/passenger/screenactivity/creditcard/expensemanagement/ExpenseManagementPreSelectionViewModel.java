/*
 * Holds the employer list, account and reminder-screen flag for the expense management
 * pre-selection screen. All three are set once in the constructor and then only read through
 * getters, because the class has no setters.
 */
package com.zalrimex.passenger.screenactivity.creditcard.expensemanagement;

import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.model.Employer;

import java.util.List;

public class ExpenseManagementPreSelectionViewModel {
    private List<Employer> employers;
    private Account account;
    private boolean fromReminderScreen;

    public ExpenseManagementPreSelectionViewModel(List<Employer> employers, Account account, boolean fromReminderScreen) {
        this.employers = employers;
        this.account = account;
        this.fromReminderScreen = fromReminderScreen;
    }

    public List<Employer> getEmployers() {
        return employers;
    }

    public Account getAccount() {
        return account;
    }

    public boolean isFromReminderScreen() {
        return fromReminderScreen;
    }
}
