/*
 * Immutable record of a payment at a place: it pairs a GPS position with the two references copied
 * from a PaymentOption when it is built, and compares, hashes and prints by those three values.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Payment {
    private final Coordinates gpsPosition;
    private final String paymentMethodReference;
    private final String transactionReference;

    /**
     * The references are read once here, so a later setTransactionReference on the same
     * PaymentOption does not change this Payment. A null payment throws NullPointerException,
     * while a null position is kept and handled by equals and hashCode.
     */
    public Payment(Coordinates gpsPosition, PaymentOption payment) {
        this.gpsPosition = gpsPosition;
        this.paymentMethodReference = payment.getPaymentMethodReference();
        this.transactionReference = payment.getTransactionReference();
    }

    public Coordinates getGpsPosition() {
        return gpsPosition;
    }

    public String getPaymentMethodReference() {
        return paymentMethodReference;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Payment payment = (Payment) o;

        // Each field pair matches when both are null or equals agrees, so two payments with no
        // position can still be equal.
        if (gpsPosition != null ? !gpsPosition.equals(payment.gpsPosition) : payment.gpsPosition != null)
            return false;
        if (paymentMethodReference != null ? !paymentMethodReference.equals(payment.paymentMethodReference) : payment.paymentMethodReference != null)
            return false;
        return transactionReference != null ? transactionReference.equals(payment.transactionReference) : payment.transactionReference == null;
    }

    @Override
    public int hashCode() {
        // Null fields add 0, so hashes stay in step with the null-tolerant equals above.
        int result = gpsPosition != null ? gpsPosition.hashCode() : 0;
        result = 31 * result + (paymentMethodReference != null ? paymentMethodReference.hashCode() : 0);
        result = 31 * result + (transactionReference != null ? transactionReference.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("gpsPosition", gpsPosition)
                .append("paymentMethodReference", paymentMethodReference)
                .append("transactionReference", transactionReference)
                .toString();
    }
}
