/*
 * Keeps the signed-in user's Account and UserToken as JSON under fixed keys, and also stores the
 * token's mobile number and access token as separate plain strings. Logged-in state, the passenger
 * reference and the unique identifier are all derived by reading these values back.
 */
package com.zalrimex.passenger.repository;

import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.model.UserToken;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class UserRepository {
    private final SharedPreferencesRepository sharedPreferences;

    @Inject
    public UserRepository(SharedPreferencesRepository sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public void clear() {
        // Passing null removes every stored key, including the two plain strings that
        // putCredentials writes.
        putAccount(null);
        putCredentials(null);
    }

    public Account getAccount() {
        return sharedPreferences.getObject("userAccount", Account.class, null);
    }

    public void putAccount(Account account) {
        sharedPreferences.putObject("userAccount", account);
    }

    public UserToken getCredentials() {
        return sharedPreferences.getObject("userCredentials", UserToken.class, null);
    }

    public void putCredentials(UserToken userCredentials) {
        sharedPreferences.putObject("userCredentials", userCredentials);
        // Read first by PassengerApiService.getBasicAuthCredentials when refreshing the JWT.
        sharedPreferences.putString("passengerMobileNumber", userCredentials == null ? null : userCredentials.getMobileNumber());
        // Both plain strings are rewritten on every call, so they always match the JSON
        // credentials stored just above.
        sharedPreferences.putString("passengerAccessToken", userCredentials == null ? null : userCredentials.getAccessToken());
    }

    public boolean isUserLoggedIn() {
        return getAccount() != null && getCredentials() != null;
    }

    public String getPassengerReference() {
        // Each getCredentials call re-reads and parses the stored JSON. A null or empty reference
        // gives null, never an empty string.
        if (getCredentials() != null
                && StringUtils.isNotEmpty(getCredentials().getPassengerReference())) {
            return getCredentials().getPassengerReference();
        }
        return null;
    }

    public String getUniqueIdentifier() {
        if (getCredentials() != null
                && StringUtils.isNotEmpty(getCredentials().getUniqueIdentifier())) {
            return getCredentials().getUniqueIdentifier();
        }
        return null;
    }

}
