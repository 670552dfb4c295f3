/*
 * Picks a singular or a plural string for a count that is supplied as text.
 */
package com.zalrimex.passenger.util.bindroid;

import com.bindroid.ValueConverter;

public class PluralityValueConverter extends ValueConverter
{
    private final String singleValue;
    private final String pluralValue;

    public PluralityValueConverter(String single, String plural)
    {
        singleValue = single;
        pluralValue = plural;
    }

    @Override
    public Object convertToTarget(Object sourceValue, Class<?> targetType)
    {
        try
        {
            // Only a String source that parses to exactly 1, such as "1" or "+1", gives
            // singleValue. Inputs such as "0", "2", null, non-numeric text or a non-String source
            // either reach the plural return or throw into the catch, and both give pluralValue.
            int value = Integer.valueOf((String) sourceValue);

            if (value == 1) return singleValue;
            return pluralValue;
        }
        catch (Exception ex)
        {
            return pluralValue;
        }
    }
}
