/*
 * Checks a card number with the Luhn checksum and detects American Express by a leading 34 or 37.
 */
package com.zalrimex.passenger.util;

import org.apache.commons.lang3.StringUtils;

public class Lunh {

    public static boolean isOK(String cc) {
        // Numbers shorter than 8 characters fail; any non-digit character throws
        // NumberFormatException.
        if (StringUtils.isBlank(cc) || cc.length() < 8) return false;

        int multiplier = 0;
        int total = 0;
        int digit = 0;
        for (int i = cc.length() - 1; i >= 0; --i) {

            digit = Integer.parseInt(cc.substring(i, i + 1));
            if (multiplier != 0) {
                digit = digit * 2;
                if (digit > 9) {
                    // Doubling 8 gives 16, which reduces to 16 % 10 + 1 = 7, the sum of its
                    // digits.
                    digit = digit % 10 + 1;
                }
            }
            total += digit;
            multiplier ^= 1;
        }
        return total % 10 == 0;
    }

    public static boolean isAmex(String cc) {
        if (cc == null || cc.length() < 2) return false;
        String first2digits = cc.substring(0, 2);
        return ("34".equals(first2digits) || "37".equals(first2digits));
    }
}
