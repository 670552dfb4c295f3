/*
 * Formats a bound Joda DateTime as a clock time such as 3:05PM. The time can be wrapped in a
 * format string, and it can be returned as a SpannableString with its last two characters shrunk
 * and top-aligned. convertToTarget picks the plain or the spannable path from the flag set at
 * construction, and both paths go through formatTime.
 */
package com.zalrimex.passenger.util.bindroid;

import android.text.Spannable;
import android.text.SpannableString;

import com.atomicleopard.expressive.Cast;
import com.bindroid.ValueConverter;
import com.zalrimex.passenger.util.ui.AlignTopSizeSpan;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class DateTimeValueConverter extends ValueConverter
{
    private String format;
    private boolean spannable;

    @Override
    public Object convertToTarget( Object sourceValue, Class<?> targetType )
    {
        DateTime dateTime = Cast.as( sourceValue, DateTime.class );

        return spannable ? formatTimeSpannable( dateTime ) : formatTime( dateTime );
    }

    public DateTimeValueConverter( String format, boolean spannable )
    {
        this.format = format;
        this.spannable = spannable;
    }

    public String formatTime(DateTime dateTime ){
        // With format "Pickup at %s", a time of 15:05 gives "Pickup at 3:05PM". With a null format
        // the bare time is returned.
        return format == null ? DateTimeFormat.forPattern( "h:mma" ).print(dateTime):String.format( format, DateTimeFormat.forPattern( "h:mma" ).print( dateTime ) );
    }

    private SpannableString formatTimeSpannable(DateTime dateTime)
    {
        // Strips every -, +, ., ^ and comma, so a locale marker such as "3:05 p.m." becomes "3:05
        // pm" before the span is placed on the last two characters.
        String time = formatTime(dateTime).replaceAll("[\\-\\+\\.\\^,]", "");
        SpannableString spannableString = new SpannableString( time );
        // Scales the final two characters to 0.4 size. When the string ends with the time, these
        // are the AM/PM marker, for example "PM" in "3:05PM".
        spannableString.setSpan( new AlignTopSizeSpan(0.4f), time.length()-2, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

        return spannableString;
    }
}
