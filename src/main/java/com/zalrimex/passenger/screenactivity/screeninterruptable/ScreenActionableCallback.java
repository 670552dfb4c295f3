/*
 * Callback contract with one boolean query; implementers supply all behaviour.
 */
package com.zalrimex.passenger.screenactivity.screeninterruptable;

public interface ScreenActionableCallback {
    boolean isScreenActionable();
}
