// Stands in for the bindroid library (com.bindroid), which is not served on Maven Central.
package com.bindroid.converters;

import com.bindroid.ValueConverter;

/** Formats the source value with the given String.format pattern; null stays null. */
public class ToStringConverter extends ValueConverter {
    private final String format;

    public ToStringConverter(String format) {
        this.format = format;
    }

    @Override
    public Object convertToTarget(Object sourceValue, Class<?> targetType) {
        return sourceValue == null ? null : String.format(format, sourceValue);
    }
}
