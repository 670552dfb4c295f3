/*
 * Builds JWT strings whose payload holds an exp set in milliseconds from now, and checks
 * isJwtTokenExpiring for a far expiry, a near one, an unparsable token and a null one.
 */
package com.zalrimex.passenger.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTokenTest {

    private static UserToken tokenExpiringIn(long millis) {
        String payload = "{\"sub\":\"P1\",\"exp\":" + (System.currentTimeMillis() + millis) + "}";
        // Only the middle segment carries test data; it is base64url-encoded, and NO_WRAP keeps it
        // on a single line.
        String jwt = "e30." + Base64.encodeToString(payload.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE) + ".sig";
        return new UserToken("0400000000", "access", jwt, "P1", "device");
    }

    @Test
    public void aTokenIsExpiringWithinThreeDaysOfItsExpiry() {
        long day = 24L * 3600 * 1000;
        assertFalse(tokenExpiringIn(10 * day).isJwtTokenExpiring());
        assertTrue(tokenExpiringIn(day).isJwtTokenExpiring());
        // Malformed and null tokens both report expiring rather than throwing.
        assertTrue(new UserToken("0400000000", "access", "not-a-jwt", "P1", "device").isJwtTokenExpiring());
        assertTrue(new UserToken("0400000000", "access", null, "P1", "device").isJwtTokenExpiring());
    }
}
