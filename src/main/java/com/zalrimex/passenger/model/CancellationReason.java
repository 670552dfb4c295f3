package com.zalrimex.passenger.model;

import com.google.common.base.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A reason the passenger may give for cancelling, from reference data or the booking. The code is
 * what the cancel call sends; the display value is what the list shows.
 */
public class CancellationReason {

    private String code;
    private String displayValue;
    private boolean confirmationRequired;

    public String getCode() {
        return code;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public boolean isConfirmationRequired() {
        return confirmationRequired;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CancellationReason that = (CancellationReason) o;

        return confirmationRequired == that.confirmationRequired &&
                Objects.equal(code, that.code) &&
                Objects.equal(displayValue, that.displayValue);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code, displayValue, confirmationRequired);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("code", code)
                .append("displayValue", displayValue)
                .append("confirmationRequired", confirmationRequired)
                .toString();
    }
}
