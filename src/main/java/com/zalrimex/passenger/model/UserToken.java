/*
 * Holds a passenger's session credentials (mobile number, access token, JWT, passenger reference
 * and unique identifier) and decides whether the JWT needs renewing. Only the JWT can change after
 * construction, through its setter. isJwtTokenExpiring reads it afresh on each call: it decodes
 * the middle dot-separated segment as Base64 JSON and checks its exp value against the current
 * clock. Equality and hashing cover all five fields, and two null fields count as equal.
 */
package com.zalrimex.passenger.model;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class UserToken {
    private String mobileNumber;
    private String accessToken;
    private String jwtToken;

    private String passengerReference;
    private String uniqueIdentifier;

    /**
     * The package-private no-argument constructor leaves every field null, so isJwtTokenExpiring
     * on such an instance returns true.
     */
    UserToken() {
    }

    public UserToken(String mobileNumber, String accessToken, String jwtToken, String passengerReference, String uniqueIdentifier) {
        this.mobileNumber = mobileNumber;
        this.accessToken = accessToken;
        this.jwtToken = jwtToken;
        this.passengerReference = passengerReference;
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public String getPassengerReference() {
        return passengerReference;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserToken that = (UserToken) o;

        if (mobileNumber != null ? !mobileNumber.equals(that.mobileNumber) : that.mobileNumber != null) {
            return false;
        }
        if (accessToken != null ? !accessToken.equals(that.accessToken) : that.accessToken != null) {
            return false;
        }
        if (jwtToken != null ? !jwtToken.equals(that.jwtToken) : that.jwtToken != null) {
            return false;
        }
        if (passengerReference != null ? !passengerReference.equals(that.passengerReference) : that.passengerReference != null) {
            return false;
        }
        return uniqueIdentifier != null ? uniqueIdentifier.equals(that.uniqueIdentifier) : that.uniqueIdentifier == null;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares with the usual 31 multiplier, so
        // equal tokens hash alike; a null field contributes 0.
        int result = mobileNumber != null ? mobileNumber.hashCode() : 0;
        result = 31 * result + (accessToken != null ? accessToken.hashCode() : 0);
        result = 31 * result + (jwtToken != null ? jwtToken.hashCode() : 0);
        result = 31 * result + (passengerReference != null ? passengerReference.hashCode() : 0);
        result = 31 * result + (uniqueIdentifier != null ? uniqueIdentifier.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("mobileNumber", mobileNumber)
                .append("accessToken", accessToken)
                .append("jwtToken", jwtToken)
                .append("passengerReference", passengerReference)
                .append("uniqueIdentifier", uniqueIdentifier)
                .toString();
    }

    /**
     * Returns true when the token should be treated as expiring: the JWT is null, it has fewer
     * than three dot-separated parts, JSON parsing or decoding fails, or exp is less than three
     * days of milliseconds ahead of now. Only a successfully parsed exp far enough ahead returns
     * false.
     */
    public boolean isJwtTokenExpiring() {
        String payloadString = null;
        if (getJwtToken()==null) return true;
        String[] jwtParts = getJwtToken().split("\\.");
        // A JWT has the form header.payload.signature, so at least three parts are needed. For
        // "h.p.s" the payload is "p"; "h.p" leaves payloadString null and the method falls through
        // to true.
        if (jwtParts.length > 2) {
            payloadString = jwtParts[1];
        }

        if (payloadString != null) {
            try {
                byte[] decodedData = Base64.decode(payloadString, Base64.DEFAULT);
                final String decodedContent = new String(decodedData, "UTF-8");
                final JSONObject jsonJWT = new JSONObject(decodedContent);
                // 3 * 24 * 3600 * 1000 = 259,200,000, which still fits in an int before it is
                // widened to double.
                final double threeDaysInMillis = 3 * 24 * 3600 * 1000;
                // Example: exp - now = 100,000,000 is below 259,200,000, so the method returns
                // true; a difference of 300,000,000 returns false.
                if ((jsonJWT.getDouble("exp") - System.currentTimeMillis()) < threeDaysInMillis) {
                    return true;
                } else {
                    return false;
                }
            } catch (JSONException e) {
                Timber.d("Failed to parse JSON-encoded jwt string");
            } catch (UnsupportedEncodingException e) {
                Timber.d("Failed to encode jwt data");
            }
        }
        // Reached when there is no payload or after a caught parse or encoding failure, so such
        // failures count as expiring.
        return true;
    }

}
