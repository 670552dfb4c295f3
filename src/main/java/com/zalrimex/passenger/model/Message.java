/*
 * Holds one message exchanged on a booking: its text, send time, position, sender role and
 * reference, and the acknowledgement time and acknowledger. Every field is mutable through a plain
 * setter, and equals, hashCode and toString are built with the Apache Commons builders over the
 * same nine fields.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.joda.time.DateTime;

public class Message {

    private String messageReference;
    private String content;
    /**
     * Joda DateTime equals compares the instant and the chronology, time zone included, so the
     * same moment held in two zones makes two messages unequal.
     */
    private DateTime sent;
    private Coordinates position;
    private String bookingReference;
    private String sentByReference;
    /**
     * Left out of equals, hashCode and toString, so two messages differing only in this role
     * compare equal.
     */
    private MessageSender sentBy;
    /**
     * Starts null; nothing here ties it to acknowledgedBy or acknowledgedByReference, so callers
     * must set all three together if they need them consistent.
     */
    private DateTime acknowledged;
    private String acknowledgedBy;
    private String acknowledgedByReference;

    public String getMessageReference() {
        return messageReference;
    }

    public void setMessageReference(String messageReference) {
        this.messageReference = messageReference;
    }

    public DateTime getSent() {
        return sent;
    }

    public void setSent(DateTime sent) {
        this.sent = sent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MessageSender getSentBy() {
        return sentBy;
    }

    public void setSentBy(MessageSender sentBy) {
        this.sentBy = sentBy;
    }

    public Coordinates getPosition() {
        return position;
    }

    public void setPosition(Coordinates position) {
        this.position = position;
    }

    public String getBookingReference() {
        return bookingReference;
    }

    public void setBookingReference(String bookingReference) {
        this.bookingReference = bookingReference;
    }

    public String getSentByReference() {
        return sentByReference;
    }

    public void setSentByReference(String sentByReference) {
        this.sentByReference = sentByReference;
    }

    public DateTime getAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(DateTime acknowledged) {
        this.acknowledged = acknowledged;
    }

    public String getAcknowledgedBy() {
        return acknowledgedBy;
    }

    public void setAcknowledgedBy(String acknowledgedBy) {
        this.acknowledgedBy = acknowledgedBy;
    }

    public String getAcknowledgedByReference() {
        return acknowledgedByReference;
    }

    public void setAcknowledgedByReference(String acknowledgedByReference) {
        this.acknowledgedByReference = acknowledgedByReference;
    }

    /**
     * Every compared field has a setter, so changing one after the message is placed in a HashSet
     * or used as a HashMap key changes its hash and can make it unfindable.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Message message = (Message) o;

        // EqualsBuilder compares each pair null-safely, so two nulls match; position relies on the
        // equals of Coordinates.
        return new EqualsBuilder()
                .append(messageReference, message.messageReference)
                .append(content, message.content)
                .append(sent, message.sent)
                .append(position, message.position)
                .append(bookingReference, message.bookingReference)
                .append(sentByReference, message.sentByReference)
                .append(acknowledged, message.acknowledged)
                .append(acknowledgedBy, message.acknowledgedBy)
                .append(acknowledgedByReference, message.acknowledgedByReference)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // 17 is the seed and 37 the multiplier; changing them or the order of the appends changes
        // every hash value but not equality.
        return new HashCodeBuilder(17, 37)
                .append(messageReference)
                .append(content)
                .append(sent)
                .append(position)
                .append(bookingReference)
                .append(sentByReference)
                .append(acknowledged)
                .append(acknowledgedBy)
                .append(acknowledgedByReference)
                .toHashCode();
    }

    @Override
    public String toString() {
        // Prints the message content in full.
        return new ToStringBuilder(this)
                .append("messageReference", messageReference)
                .append("content", content)
                .append("sent", sent)
                .append("position", position)
                .append("bookingReference", bookingReference)
                .append("sentByReference", sentByReference)
                .append("acknowledged", acknowledged)
                .append("acknowledgedBy", acknowledgedBy)
                .append("acknowledgedByReference", acknowledgedByReference)
                .toString();
    }
}
