/*
 * Read-only view of a corporate account's name, reference, payment method reference and
 * available-funds flag. The constructor is package-private and there are no setters, so the fields
 * are filled by code in this package or from outside this class, and callers only read them.
 * Equality and hash code cover all four fields.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class CorporateAccount {
    private String accountName;
    private String accountReference;
    private String paymentMethodReference;
    private boolean hasAvailableFunds;

    CorporateAccount() {
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountReference() {
        return accountReference;
    }

    public String getPaymentMethodReference() {
        return paymentMethodReference;
    }

    public boolean isHasAvailableFunds() {
        return hasAvailableFunds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CorporateAccount that = (CorporateAccount) o;

        // Checks the boolean flag first, then each string null-safely, with null matching null.
        if (hasAvailableFunds != that.hasAvailableFunds) return false;
        if (accountName != null ? !accountName.equals(that.accountName) : that.accountName != null) return false;
        if (accountReference != null ? !accountReference.equals(that.accountReference) : that.accountReference != null)
            return false;
        return !(paymentMethodReference != null ? !paymentMethodReference.equals(that.paymentMethodReference) : that.paymentMethodReference != null);

    }

    @Override
    public int hashCode() {
        int result = accountName != null ? accountName.hashCode() : 0;
        result = 31 * result + (accountReference != null ? accountReference.hashCode() : 0);
        result = 31 * result + (paymentMethodReference != null ? paymentMethodReference.hashCode() : 0);
        // The flag adds 1 or 0 as the last term, keeping the hash in step with equals.
        result = 31 * result + (hasAvailableFunds ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("accountName", accountName)
                .append("accountReference", accountReference)
                .append("paymentMethodReference", paymentMethodReference)
                .append("hasAvailableFunds", hasAvailableFunds)
                .toString();
    }
}
