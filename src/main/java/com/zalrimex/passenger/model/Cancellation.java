/*
 * Mutable record of why a booking was cancelled and by whom, with value equality over both fields.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Cancellation {

    private CancellationReasonType reasonCode;
    private CancellationCancelledByType cancelledBy;

    /**
     * Both fields stay null until the setters run.
     */
    public Cancellation() {
    }

    public CancellationReasonType getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(CancellationReasonType reasonCode) {
        this.reasonCode = reasonCode;
    }

    public CancellationCancelledByType getCancelledBy() {
        return cancelledBy;
    }

    public void setCancelledBy(CancellationCancelledByType cancelledBy) {
        this.cancelledBy = cancelledBy;
    }

    /**
     * Two cancellations are equal only when reason and canceller both match, with null matching
     * null. Enum equals compares by identity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Cancellation that = (Cancellation) o;

        if (cancelledBy != null ? !cancelledBy.equals(that.cancelledBy) : that.cancelledBy != null) return false;
        if (reasonCode != null ? !reasonCode.equals(that.reasonCode) : that.reasonCode != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines reason and then canceller with the 31 multiplier, a null field counting as 0,
        // so the hash agrees with equals.
        int result = reasonCode != null ? reasonCode.hashCode() : 0;
        result = 31 * result + (cancelledBy != null ? cancelledBy.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("reasonCode", reasonCode)
                .append("cancelledBy", cancelledBy)
                .toString();
    }
}
