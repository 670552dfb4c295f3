// Stands in for the bindroid library (com.bindroid), which is not served on Maven Central.
package com.bindroid.utils;

public final class ObjectUtilities {
    private ObjectUtilities() {
    }

    /** Null-safe equals. */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
