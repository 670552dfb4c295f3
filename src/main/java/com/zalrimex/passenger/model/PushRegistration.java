/*
 * Immutable wrapper around one push notification token, compared, hashed and printed by that token
 * alone; a null token is accepted and counts as equal to another null.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class PushRegistration {
    private final String pushNotificationToken;

    public PushRegistration(String pushNotificationToken) {
        this.pushNotificationToken = pushNotificationToken;
    }

    public String getPushNotificationToken() {
        return pushNotificationToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PushRegistration that = (PushRegistration) o;

        return pushNotificationToken != null ? pushNotificationToken.equals(that.pushNotificationToken) : that.pushNotificationToken == null;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null token, matching equals, where two null tokens are equal.
        return pushNotificationToken != null ? pushNotificationToken.hashCode() : 0;
    }

    @Override
    public String toString() {
        // The full token text appears in the string form.
        return new ToStringBuilder(this)
                .append("pushNotificationToken", pushNotificationToken)
                .toString();
    }
}
