/*
 * Read-only receipt holding a number and the total paid. With a package-private constructor and no
 * setters, its fields can only be filled by code in this package or by reflection.
 */
package com.zalrimex.passenger.model;

import java.math.BigDecimal;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Receipt {
    private String receiptNumber;
    private BigDecimal totalPaid;

    /**
     * Leaves both fields null.
     */
    Receipt() {}

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public BigDecimal getTotalPaid() {
        return totalPaid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Receipt receipt = (Receipt) o;

        if (receiptNumber != null ? !receiptNumber.equals(receipt.receiptNumber) : receipt.receiptNumber != null)
            return false;
        // BigDecimal.equals also compares scale, so receipts with the same number totalling 20.0
        // and 20.00 are unequal and may hash differently.
        return totalPaid != null ? totalPaid.equals(receipt.totalPaid) : receipt.totalPaid == null;
    }

    @Override
    public int hashCode() {
        int result = receiptNumber != null ? receiptNumber.hashCode() : 0;
        result = 31 * result + (totalPaid != null ? totalPaid.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("receiptNumber", receiptNumber)
                .append("totalPaid", totalPaid)
                .toString();
    }
}
