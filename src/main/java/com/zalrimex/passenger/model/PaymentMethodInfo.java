/*
 * Holds a passenger's cards and corporate accounts as two lists that start empty and are never
 * replaced by this code; equality and hash follow the contents and order of both lists.
 */
package com.zalrimex.passenger.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class PaymentMethodInfo {
    private List<CreditCard> cards = new ArrayList<>();
    private List<CorporateAccount> accounts = new ArrayList<>();

    public List<CreditCard> getCards() {
        // Returns the live list, so callers add or remove cards on this object directly.
        return cards;
    }

    public List<CorporateAccount> getAccounts() {
        // Returns a read-only view: adding through it throws UnsupportedOperationException, yet it
        // still reflects later changes to the backing list.
        return Collections.unmodifiableList(accounts);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentMethodInfo that = (PaymentMethodInfo) o;

        if (cards != null ? !cards.equals(that.cards) : that.cards != null) return false;
        return accounts != null ? accounts.equals(that.accounts) : that.accounts == null;
    }

    @Override
    public int hashCode() {
        int result = cards != null ? cards.hashCode() : 0;
        result = 31 * result + (accounts != null ? accounts.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("cards", cards)
                .append("accounts", accounts)
                .toString();
    }
}
