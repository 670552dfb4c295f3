/*
 * Moments that can trigger a notification; each constant carries a code string spelled the same as
 * its own name.
 */
package com.zalrimex.passenger.model;

public enum TriggerType {
    ON_LAUNCH("ON_LAUNCH"),
    BEFORE_BOOKING("BEFORE_BOOKING");

    private String code;

    TriggerType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
