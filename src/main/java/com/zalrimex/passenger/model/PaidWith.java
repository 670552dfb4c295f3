/*
 * Two-valued marker for how something was paid.
 */
package com.zalrimex.passenger.model;

public enum PaidWith {
    OTHER, ZALRIMEX
}
