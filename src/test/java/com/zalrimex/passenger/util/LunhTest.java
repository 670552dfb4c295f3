/*
 * Exercises Lunh.isOK on a valid 16-digit number, the same number with its last digit changed, and
 * a 7-digit number, plus one isAmex case.
 */
package com.zalrimex.passenger.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LunhTest {

    @Test
    public void acceptsOnlyCardNumbersWithAValidCheckDigit() {
        assertTrue(Lunh.isOK("4111111111111111"));
        assertFalse(Lunh.isOK("4111111111111112"));
        assertFalse(Lunh.isOK("4111111"));
        assertTrue(Lunh.isAmex("378282246310005"));
    }
}
