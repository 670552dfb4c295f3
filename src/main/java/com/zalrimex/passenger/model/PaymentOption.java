/*
 * Describes one payable option for a trip: card or account references, amounts due, fare details
 * and three policy modes. The constructor is package-private, so instances are created only from
 * this package or by reflection. Afterwards only the masked card number, transaction reference,
 * fare type, meter amount and the three modes can be changed, and the other fields have getters
 * only. Equality, hash and string form are built field by field over the same data, except that
 * verified appears only in toString.
 */
package com.zalrimex.passenger.model;

import java.math.BigDecimal;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.jetbrains.annotations.NotNull;

public class PaymentOption {
    private String maskedCardNumber;
    private String transactionReference;
    private String paymentMethodReference;
    private String type;
    private String displayName;
    /**
     * The BigDecimal amounts are compared with equals, which also checks scale: totals of 12.5 and
     * 12.50 make two options unequal.
     */
    private BigDecimal totalDue;
    private BigDecimal creditAmount;
    /**
     * verified is left out of equals and hashCode, so two options that differ only in it count as
     * the same option, for example in a HashSet.
     */
    private boolean verified;
    private String fareReference;
    private String fareType;
    private BigDecimal meterAmount;
    /**
     * Each mode starts with a default, so a newly built option has a value here. The setters below
     * do no null check of their own, so a null passed in is stored and then tolerated by equals
     * and hashCode.
     */
    @NotNull private TripReasonMode tripReasonMode = TripReasonMode.NOT_REQUIRED;
    @NotNull private ComplianceMode complianceMode = ComplianceMode.AUDIT;
    @NotNull private PaymentMethodMode paymentMethodMode = PaymentMethodMode.DEFAULT;

    /**
     * Takes no arguments; fields other than the modes start as null, and verified starts as false.
     */
    PaymentOption() {
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    /**
     * Like every setter here, this alters equals and hashCode, so an option changed after being
     * put in a HashSet or used as a HashMap key is then missed by lookups.
     */
    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public void setTransactionReference(String transactionReference) {
        this.transactionReference = transactionReference;
    }

    public String getPaymentMethodReference() {
        return paymentMethodReference;
    }

    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public BigDecimal getTotalDue() {
        return totalDue;
    }

    public BigDecimal getCreditAmount() {
        return creditAmount;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getFareReference() {
        return fareReference;
    }

    public String getFareType() {
        return fareType;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public BigDecimal getMeterAmount() {
        return meterAmount;
    }

    public void setMeterAmount(BigDecimal meterAmount) {
        this.meterAmount = meterAmount;
    }

    public TripReasonMode getTripReasonMode() {
        return tripReasonMode;
    }

    public void setTripReasonMode(TripReasonMode tripReasonMode) {
        this.tripReasonMode = tripReasonMode;
    }

    public ComplianceMode getComplianceMode() {
        return complianceMode;
    }

    public void setComplianceMode(ComplianceMode complianceMode) {
        this.complianceMode = complianceMode;
    }

    public PaymentMethodMode getPaymentMethodMode() {
        return paymentMethodMode;
    }

    public void setPaymentMethodMode(PaymentMethodMode paymentMethodMode) {
        this.paymentMethodMode = paymentMethodMode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentOption that = (PaymentOption) o;

        // Each field matches when both values are null or equals agrees. The first mismatch
        // returns false, and the order of the checks does not change the result.
        if (creditAmount != null ? !creditAmount.equals(that.creditAmount) : that.creditAmount != null)
            return false;
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null)
            return false;
        if (paymentMethodReference != null ? !paymentMethodReference.equals(that.paymentMethodReference) : that.paymentMethodReference != null)
            return false;
        if (totalDue != null ? !totalDue.equals(that.totalDue) : that.totalDue != null)
            return false;
        if (type != null ? !type.equals(that.type) : that.type != null)
            return false;
        if (fareReference != null ? !fareReference.equals(that.fareReference) : that.fareReference != null)
            return false;
        if (maskedCardNumber != null ? !maskedCardNumber.equals(that.maskedCardNumber) : that.maskedCardNumber != null)
            return false;
        if (fareType != null ? !fareType.equals(that.fareType) : that.fareType != null)
            return false;
        if (transactionReference != null ? !transactionReference.equals(that.transactionReference) : that.transactionReference != null)
            return false;
        if (meterAmount != null ? !meterAmount.equals(that.meterAmount) : that.meterAmount != null)
            return false;
        if (tripReasonMode != null ? !tripReasonMode.equals(that.tripReasonMode) : that.tripReasonMode != null)
            return false;
        if (complianceMode != null ? !complianceMode.equals(that.complianceMode) : that.complianceMode != null)
            return false;
        return paymentMethodMode != null ? paymentMethodMode.equals(that.paymentMethodMode) : that.paymentMethodMode == null;
    }

    @Override
    public int hashCode() {
        // Starts from paymentMethodReference and folds in the other twelve compared fields with
        // multiplier 31. The order differs from equals, which is harmless because only the set of
        // fields has to match.
        int result = paymentMethodReference != null ? paymentMethodReference.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (totalDue != null ? totalDue.hashCode() : 0);
        result = 31 * result + (creditAmount != null ? creditAmount.hashCode() : 0);
        result = 31 * result + (fareReference != null ? fareReference.hashCode() : 0);
        result = 31 * result + (maskedCardNumber != null ? maskedCardNumber.hashCode() : 0);
        result = 31 * result + (fareType != null ? fareType.hashCode() : 0);
        result = 31 * result + (transactionReference != null ? transactionReference.hashCode() : 0);
        result = 31 * result + (meterAmount != null ? meterAmount.hashCode() : 0);
        // Enum hashCode is identity-based, so these contributions can differ between runs of the
        // program but stay consistent within one run.
        result = 31 * result + (tripReasonMode != null ? tripReasonMode.hashCode() : 0);
        result = 31 * result + (complianceMode != null ? complianceMode.hashCode() : 0);
        result = 31 * result + (paymentMethodMode != null ? paymentMethodMode.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, including verified and the masked card number as stored.
        return new ToStringBuilder(this)
                .append("paymentMethodReference", paymentMethodReference)
                .append("type", type)
                .append("displayName", displayName)
                .append("totalDue", totalDue)
                .append("creditAmount", creditAmount)
                .append("verified", verified)
                .append("fareReference", fareReference)
                .append("maskedCardNumber", maskedCardNumber)
                .append("fareType", fareType)
                .append("transactionReference", transactionReference)
                .append("meterAmount", meterAmount)
                .append("tripReasonMode", tripReasonMode)
                .append("complianceMode", complianceMode)
                .append("paymentMethodMode", paymentMethodMode)
                .toString();
    }

    /**
     * The three mode enums are nested, so they are referred to as PaymentOption.TripReasonMode and
     * so on; the field defaults above each pick the first constant.
     */
    public enum TripReasonMode {
        NOT_REQUIRED,
        OPTIONAL,
        REQUIRED
    }

    public enum ComplianceMode {
        AUDIT,
        WARN,
        DISALLOW
    }

    public enum PaymentMethodMode {
        DEFAULT,
        REQUIRE_SELECTION
    }
}
