/*
 * Whether a pickup is wanted immediately or at a later time.
 */
package com.zalrimex.passenger.model;

public enum RequestedPickupType {
    NOW, LATER
}
