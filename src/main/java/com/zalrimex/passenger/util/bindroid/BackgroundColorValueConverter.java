/*
 * Maps a bound boolean onto one of two colour ints that are fixed at construction, for use as a
 * background colour.
 */
package com.zalrimex.passenger.util.bindroid;

import com.atomicleopard.expressive.Cast;
import com.bindroid.ValueConverter;

public class BackgroundColorValueConverter extends ValueConverter
{
    private final int validColor;
    private final int invalidColor;

    public BackgroundColorValueConverter( int validColor, int invalidColor )
    {
        this.validColor = validColor;
        this.invalidColor = invalidColor;
    }

    @Override
    public Object convertToTarget( Object sourceValue, Class<?> targetType )
    {
        Boolean boolColor = Cast.as( sourceValue, Boolean.class );

        // Only Boolean.TRUE picks validColor. False, null and any non-Boolean value all fall to
        // invalidColor, and the int is returned boxed as an Integer.
        return Boolean.TRUE.equals( boolColor ) ? validColor : invalidColor;
    }

}
