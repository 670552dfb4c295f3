/*
 * Carries one Message to bus subscribers, set at construction and never changed.
 */
package com.zalrimex.passenger.event;

import com.zalrimex.passenger.model.Message;

public class BookingChatMessageEvent {

    private final Message message;

    public BookingChatMessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
