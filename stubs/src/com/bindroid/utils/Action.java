// Stands in for the bindroid library (com.bindroid), which is not served on Maven Central.
package com.bindroid.utils;

public interface Action<T> {
    void invoke(T value);
}
