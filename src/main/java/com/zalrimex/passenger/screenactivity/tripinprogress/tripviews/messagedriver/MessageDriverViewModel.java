/*
 * Holds a booking and its chat messages in observable fields, so trackers are notified when either
 * is replaced or a message is appended.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.messagedriver;

import com.bindroid.trackable.TrackableField;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageDriverViewModel {
    private TrackableField<Booking> booking = new TrackableField<>();
    private TrackableField<ArrayList<Message>> messages = new TrackableField<>(new ArrayList<Message>());

    public Booking getBooking() {
        return this.booking.get();
    }


    public void setBooking(Booking booking) {
        this.booking.set(booking);
        // Copies the booking's messages into a fresh list; a null list leaves the current messages
        // unchanged.
        this.setMessages(booking.getMessages());
    }

    public List<Message> getMessages() {
        return messages.get();
    }

    public void setMessages(List<Message> messages) {
        if (messages != null) {
            this.messages.set(new ArrayList<>(messages));
        }
    }

    public void addMessage(Message message) {
        // The list changes in place and its reference stays the same, so trackers must be notified
        // explicitly.
        this.messages.get().add(message);
        this.messages.updateTrackers();
    }

}
