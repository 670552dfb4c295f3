/*
 * The payment choice attached to a trip: payment method reference, fare reference, type and fare
 * type. It can be built empty or copied from a PaymentOption. After that it has no setters, so its
 * values stay as constructed. Equality and hashing cover all four fields, so two payments copied
 * from options with the same values are equal.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class TripPayment {
    private String paymentMethodReference;
    private String fareReference;
    private String type;
    private String fareType;

    public TripPayment() {
    }

    /**
     * Copies the four values once, so later changes to the option are not seen here. paymentOption
     * must be non-null.
     */
    public TripPayment(PaymentOption paymentOption) {
        this.fareReference = paymentOption.getFareReference();
        this.paymentMethodReference = paymentOption.getPaymentMethodReference();
        this.type = paymentOption.getType();
        this.fareType = paymentOption.getFareType();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TripPayment that = (TripPayment) o;

        // Each field is compared null-safely, with two nulls counting as equal, and the first
        // difference ends the check.
        if (paymentMethodReference != null ? !paymentMethodReference.equals(that.paymentMethodReference) : that.paymentMethodReference != null)
            return false;
        if (fareReference != null ? !fareReference.equals(that.fareReference) : that.fareReference != null)
            return false;
        if (type != null ? !type.equals(that.type) : that.type != null)
            return false;
        return !(fareType != null ? !fareType.equals(that.fareType) : that.fareType != null);

    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals in the same order, multiplying by 31 at each step.
        int result = paymentMethodReference != null ? paymentMethodReference.hashCode() : 0;
        result = 31 * result + (fareReference != null ? fareReference.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (fareType != null ? fareType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("paymentMethodReference", paymentMethodReference)
                .append("fareReference", fareReference)
                .append("type", type)
                .append("fareType", fareType)
                .toString();
    }
}
