/*
 * Static Joda-Time helpers that test a DateTime against the current day or minute and format it as
 * a short date, a day-with-ordinal-and-month label or a 12-hour time.
 */
package com.zalrimex.passenger.util;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeFieldType;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeHelper {

    public static boolean isToday(DateTime dateTime) {
        // Both sides become calendar dates, so only year, month and day are compared and the time
        // of day is ignored.
        return LocalDate.now().compareTo(new LocalDate(dateTime)) == 0;
    }

    public static boolean isNow(DateTime dateTime) {
        // Comparing from minuteOfHour upward ignores seconds and milliseconds, so any moment
        // within the current minute counts as now.
        DateTimeComparator comparator = DateTimeComparator.getInstance(DateTimeFieldType.minuteOfHour());
        int compareWithDateTime = comparator.compare(DateTime.now(), dateTime);
        return compareWithDateTime == 0;
    }

    public static boolean isTomorrow(DateTime dateTime) {
        return LocalDate.now().plusDays(1).compareTo(new LocalDate(dateTime)) == 0;
    }

    public static String toStandardDateWithSeparator(DateTime dateTime){
        return dateTime.toString("dd/MM/yy");
    }

    public static String toOrdinalSuffixAndMonthNameFormat(DateTime dateTime){
        String dayOfMonth = toDayOfMonthWithSuffix(String.valueOf(dateTime.getDayOfMonth()));
        // The month name follows the default locale, e.g. 3 March gives "3rd March".
        String monthName = dateTime.toString("MMMM");
        return String.format("%s %s", dayOfMonth, monthName);
    }

    public static String formatTime(DateTime time){
        // Example: 15:05 prints as "3:05PM", with no leading zero on the hour.
        DateTimeFormatter format = DateTimeFormat.forPattern("h:mma");
        return format.print(time);
    }

    private static String toDayOfMonthWithSuffix(String dayOfMonth){
        String suffix = "th";

        if (dayOfMonth.endsWith("1") && !dayOfMonth.equals("11"))
            suffix = "st";
        else if (dayOfMonth.endsWith("2") && !dayOfMonth.equals("12"))
            suffix = "nd";
        else if (dayOfMonth.endsWith("3") && !dayOfMonth.equals("13"))
            suffix = "rd";

        return String.format("%s" +suffix, dayOfMonth);
    }
}
