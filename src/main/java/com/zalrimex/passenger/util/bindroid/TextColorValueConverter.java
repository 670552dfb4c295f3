/*
 * Maps a bound boolean to one of two text colours fixed at construction, and returns the colour in
 * a form that depends on the Android version.
 */
package com.zalrimex.passenger.util.bindroid;

import android.content.res.ColorStateList;
import android.os.Build;

import com.atomicleopard.expressive.Cast;
import com.bindroid.ValueConverter;

public class TextColorValueConverter extends ValueConverter
{
    private final int validColor;
    private final int invalidColor;

    public TextColorValueConverter(int validTextColor, int invalidTextColor)
    {
        validColor = validTextColor;
        invalidColor = invalidTextColor;
    }

    @Override
    public Object convertToTarget(Object sourceValue, Class<?> targetType)
    {
        // Null and non-Boolean values count as false and give invalidColor.
        boolean boolColor = Boolean.TRUE.equals(Cast.as(sourceValue, Boolean.class));

        // N_MR1 is API 25, so on API 26 and above the plain colour int is returned. On API 25 and
        // below the colour is wrapped in a single-colour ColorStateList.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
            return boolColor ? validColor : invalidColor;
        else
            return ColorStateList.valueOf(boolColor ? validColor : invalidColor);
    }
}
