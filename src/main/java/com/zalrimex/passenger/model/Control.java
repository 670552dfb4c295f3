/*
 * Carries polling and timeout settings as Joda Periods, plus a retry count. The constructor is
 * package-private and there are no setters, so values reach instances only from code in this
 * package or from outside this class, and callers read them through the getters. Equality and hash
 * code span all five fields.
 */
package com.zalrimex.passenger.model;

import org.joda.time.Period;

public class Control {
    private Period nextPollInterval;
    private Period timeoutInterval;
    private int retries;
    private Period nextWaitPoll;
    private Period waitExpiry;

    Control() {
    }

    public Period getNextPollInterval() {
        return nextPollInterval;
    }

    public Period getTimeoutInterval() {
        return timeoutInterval;
    }

    public Period getNextWaitPoll() {
        return nextWaitPoll;
    }

    public Period getWaitExpiry() {
        return waitExpiry;
    }

    public int getRetries() {
        return retries;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Control control = (Control) o;

        // The primitive retries is compared first and directly, then each Period is compared
        // null-safely, with two nulls counting as equal.
        if (retries != control.retries) return false;
        // Joda compares Periods field by field, so a one-hour period and a sixty-minute period are
        // not equal.
        if (nextPollInterval != null ? !nextPollInterval.equals(control.nextPollInterval) : control.nextPollInterval != null)
            return false;
        if (timeoutInterval != null ? !timeoutInterval.equals(control.timeoutInterval) : control.timeoutInterval != null)
            return false;
        if (nextWaitPoll != null ? !nextWaitPoll.equals(control.nextWaitPoll) : control.nextWaitPoll != null)
            return false;
        return !(waitExpiry != null ? !waitExpiry.equals(control.waitExpiry) : control.waitExpiry != null);
    }

    @Override
    public int hashCode() {
        int result = nextPollInterval != null ? nextPollInterval.hashCode() : 0;
        result = 31 * result + (timeoutInterval != null ? timeoutInterval.hashCode() : 0);
        result = 31 * result + (nextWaitPoll != null ? nextWaitPoll.hashCode() : 0);
        result = 31 * result + (waitExpiry != null ? waitExpiry.hashCode() : 0);
        // Retries is added unchanged as the last term, matching its use in equals.
        result = 31 * result + retries;
        return result;
    }

    @Override
    public String toString() {
        return "Control{" +
                "nextPollInterval=" + nextPollInterval +
                ", timeoutInterval=" + timeoutInterval +
                ", retries=" + retries +
                ", nextWaitPoll=" + nextWaitPoll +
                ", waitExpiry=" + waitExpiry +
                '}';
    }
}
