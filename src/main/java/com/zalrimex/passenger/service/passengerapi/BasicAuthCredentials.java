/*
 * Holds a username and password and renders them as an HTTP Basic Authorization value: "Basic "
 * followed by the Base64 of "username:password". Instances can be built directly, or from a
 * UserToken, which gives the mobile number as username and the access token as password. Equality
 * and hashing use only those two fields. The encoded text is built on the first toString call and
 * cached.
 */
package com.zalrimex.passenger.service.passengerapi;

import android.util.Base64;

import com.zalrimex.passenger.model.UserToken;

import java.io.UnsupportedEncodingException;

public class BasicAuthCredentials {
    private String username;
    private String password;
    private String encodedCredentials;

    BasicAuthCredentials() {
    }

    public BasicAuthCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * A null token gives credentials with an empty username and password instead of failing.
     */
    public static BasicAuthCredentials from(UserToken userToken) {
        if (userToken == null) {
            return new BasicAuthCredentials("", "");
        } else {
            return new BasicAuthCredentials(userToken.getMobileNumber(), userToken.getAccessToken());
        }
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BasicAuthCredentials that = (BasicAuthCredentials) o;

        // Compares both fields null-safely. hashCode combines the same two fields with the usual
        // 31 multiplier, so equal instances hash equally; the cached encodedCredentials takes part
        // in neither.
        if (password != null ? !password.equals(that.password) : that.password != null) return false;
        return username != null ? username.equals(that.username) : that.username == null;

    }

    @Override
    public int hashCode() {
        int result = username != null ? username.hashCode() : 0;
        result = 31 * result + (password != null ? password.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The cache holds only while username and password stay as they were at the first call; no
        // code here reassigns them.
        if (encodedCredentials == null) {
            encodedCredentials = encodeCredentials();
        }
        return String.format("Basic %s", encodedCredentials);
    }

    private String encodeCredentials() {
        String credentials = String.format("%s:%s", username, password);
        byte[] credentialsBytes;
        try {
            credentialsBytes = credentials.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ue) {
            // UTF-8 is a charset every Java platform must support, so this unchecked wrap is not
            // expected to run.
            throw new RuntimeException("Error encoding credentials: " + ue.getMessage(), ue);
        }
        // Base64.NO_WRAP emits no line breaks or trailing newline, so the header stays on
        // one line. For example, "a:b" becomes "YTpi", giving "Basic YTpi".
        return Base64.encodeToString(credentialsBytes, Base64.NO_WRAP)
                .trim();
    }
}
