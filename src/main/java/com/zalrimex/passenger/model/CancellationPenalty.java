/*
 * Describes a cancellation penalty amount and a time window bounded by before and after. Whether
 * the penalty applies is worked out on each call by comparing the current clock with that window.
 * Equality and hash code use only the amount and the two bounds.
 */
package com.zalrimex.passenger.model;

import java.math.BigDecimal;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.joda.time.DateTime;

public class CancellationPenalty {
    private BigDecimal penaltyAmount;
    private DateTime before;
    private DateTime after;
    private boolean enforcePenalty;

    public CancellationPenalty() {
    }

    public BigDecimal getPenaltyAmount() {
        return penaltyAmount;
    }

    public void setPenaltyAmount(BigDecimal penaltyAmount) {
        this.penaltyAmount = penaltyAmount;
    }

    public DateTime getBefore() {
        return before;
    }

    public void setBefore(DateTime before) {
        this.before = before;
    }

    public DateTime getAfter() {
        return after;
    }

    public void setAfter(DateTime after) {
        this.after = after;
    }

    /**
     * Open interval: true only when now is strictly later than before and strictly earlier than
     * after, so a call exactly at either bound gives false. Example: with before at 10:00 and
     * after at 10:30, now at 10:15 gives true, but now at 10:30 gives false. The result is
     * recomputed on each call and can change between calls.
     */
    public boolean isEnforcePenalty() {
        DateTime now = DateTime.now();
        return now.isAfter(before) && now.isBefore(after);
    }

    public void setEnforcePenalty(boolean enforcePenalty) {
        this.enforcePenalty = enforcePenalty;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CancellationPenalty that = (CancellationPenalty) o;

        if (penaltyAmount != null ? !penaltyAmount.equals(that.penaltyAmount) : that.penaltyAmount != null)
            return false;
        if (before != null ? !before.equals(that.before) : that.before != null) return false;
        return !(after != null ? !after.equals(that.after) : that.after != null);

    }

    @Override
    public int hashCode() {
        int result = penaltyAmount != null ? penaltyAmount.hashCode() : 0;
        result = 31 * result + (before != null ? before.hashCode() : 0);
        result = 31 * result + (after != null ? after.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("penaltyAmount", penaltyAmount)
                .append("before", before)
                .append("after", after)
                .append("enforcePenalty", enforcePenalty)
                .toString();
    }
}
