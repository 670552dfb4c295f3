// Stands in for the bindroid library (com.bindroid), which is not served on Maven Central.
package com.bindroid.converters;

import android.view.View;

import com.bindroid.ValueConverter;

/**
 * Reads a Boolean (any other value: true when non-null), negated if asked, and gives VISIBLE/GONE to
 * an int target (a view's Visibility) or the boolean itself to any other target.
 */
public class BoolConverter extends ValueConverter {
    private static final BoolConverter PLAIN = new BoolConverter(false);
    private static final BoolConverter NEGATED = new BoolConverter(true);

    private final boolean negate;

    public BoolConverter(boolean negate) {
        this.negate = negate;
    }

    public static BoolConverter get() {
        return PLAIN;
    }

    public static BoolConverter get(boolean negate) {
        return negate ? NEGATED : PLAIN;
    }

    @Override
    public Object convertToTarget(Object sourceValue, Class<?> targetType) {
        boolean value = sourceValue instanceof Boolean ? (Boolean) sourceValue : sourceValue != null;
        value ^= negate;
        if (targetType == int.class || targetType == Integer.class) {
            return value ? View.VISIBLE : View.GONE;
        }
        return value;
    }
}
