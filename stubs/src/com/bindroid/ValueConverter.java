// Stands in for the bindroid library (com.bindroid), which is not served on Maven Central.
package com.bindroid;

/** Converts values on their way through a binding. The base class passes them unchanged. */
public class ValueConverter {
    public Object convertToTarget(Object sourceValue, Class<?> targetType) {
        return sourceValue;
    }

    public Object convertToSource(Object targetValue, Class<?> sourceType) {
        return targetValue;
    }
}
