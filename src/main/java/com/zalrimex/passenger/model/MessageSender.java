/*
 * The two possible senders of a Message: driver or passenger.
 */
package com.zalrimex.passenger.model;

public enum MessageSender {
    DRIVER, PASSENGER
}
