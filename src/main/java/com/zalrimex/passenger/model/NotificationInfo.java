/*
 * Carries one notification for a passenger: what triggered it, the passenger and booking it
 * concerns, an image URL, a title and a message body. Fields are mutable through setters, and
 * equals and hashCode are written by hand over all seven fields in the same order, so the two stay
 * consistent.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class NotificationInfo {
    /**
     * References are boxed Longs, so each may be null and is compared with equals rather than ==,
     * which would test identity.
     */
    private Long notificationReference;
    private TriggerType triggerType;
    private Long passengerReference;
    private Long bookingReference;
    private String imageUrl;
    private String title;
    private String message;

    public TriggerType getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public Long getPassengerReference() {
        return passengerReference;
    }

    public void setPassengerReference(Long passengerReference) {
        this.passengerReference = passengerReference;
    }

    public Long getBookingReference() {
        return bookingReference;
    }

    public void setBookingReference(Long bookingReference) {
        this.bookingReference = bookingReference;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Long getNotificationReference() {
        return notificationReference;
    }

    public void setNotificationReference(Long notificationReference) {
        this.notificationReference = notificationReference;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Each field check is null-safe: two nulls match, null against a value fails, otherwise equals
     * decides; the first mismatch returns false without checking the rest.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NotificationInfo that = (NotificationInfo) o;

        if (triggerType != null ? !triggerType.equals(that.triggerType)
                : that.triggerType != null) return false;
        if (passengerReference != null ? !passengerReference.equals(that.passengerReference)
                : that.passengerReference != null) return false;
        if (bookingReference != null ? !bookingReference.equals(that.bookingReference)
                : that.bookingReference != null) return false;
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl)
                : that.imageUrl != null) return false;
        if (notificationReference != null ? !notificationReference.equals(that.notificationReference)
                : that.notificationReference != null) return false;
        if (title != null ? !title.equals(that.title)
                : that.title != null) return false;
        return message != null ? message.equals(that.message) : that.message == null;

    }

    /**
     * Folds fields with multiplier 31 and null as 0; e.g. passengerReference 5 with every other
     * field null gives 5, then 155, 4805, 148955, 4617605 and 143145755 as the five later fields
     * are folded in. Larger values overflow int and wrap, which Java defines, so the result stays
     * usable as a hash.
     */
    @Override
    public int hashCode() {
        int result = triggerType != null ? triggerType.hashCode() : 0;
        result = 31 * result + (passengerReference != null ? passengerReference.hashCode() : 0);
        result = 31 * result + (bookingReference != null ? bookingReference.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (notificationReference != null ? notificationReference.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("notificationReference", notificationReference)
                .append("triggerType", triggerType)
                .append("passengerReference", passengerReference)
                .append("bookingReference", bookingReference)
                .append("imageUrl", imageUrl)
                .append("title", title)
                .append("message", message)
                .toString();
    }
}
