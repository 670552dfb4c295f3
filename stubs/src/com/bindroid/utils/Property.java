// Stands in for the bindroid library (com.bindroid), which is not served on Maven Central.
package com.bindroid.utils;

/** A readable and/or writable value: subclasses set getter, setter and propertyType. */
public class Property<T> {
    protected Function<T> getter;
    protected Action<T> setter;
    protected Class<?> propertyType;

    public T getValue() {
        return getter == null ? null : getter.evaluate();
    }

    public void setValue(T value) {
        if (setter != null) {
            setter.invoke(value);
        }
    }

    public Class<?> getPropertyType() {
        return propertyType;
    }
}
