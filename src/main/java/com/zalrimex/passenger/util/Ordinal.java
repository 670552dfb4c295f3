/*
 * Turns an integer into its English ordinal string.
 */
package com.zalrimex.passenger.util;

public class Ordinal {
    public static String toOrdinal(int numeral){

        String number = String.valueOf(numeral);

        String suffix = "th";

        // Teens keep "th": 11 gives "11th" and 112 gives "112th", while 21 gives "21st".
        if (number.endsWith("1") && !number.endsWith("11"))
            suffix = "st";
        else if (number.endsWith("2") && !number.endsWith("12"))
            suffix = "nd";
        else if (number.endsWith("3") && !number.endsWith("13"))
            suffix = "rd";

        return number + suffix;
    }
}
