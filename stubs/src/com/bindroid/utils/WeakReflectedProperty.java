// Stands in for the bindroid library (com.bindroid), which is not served on Maven Central.
package com.bindroid.utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The property at a dotted path of a weakly held object, e.g. "Booking.Driver.VehiclePlate": each
 * name is read through getName()/isName(), the last one written through a one-argument setName(..)
 * that accepts the value. A null on the way (or a collected object) reads as null and drops writes.
 */
public class WeakReflectedProperty extends Property<Object> {

    public WeakReflectedProperty(Object target, String path) {
        final WeakReference<Object> weakTarget = new WeakReference<>(target);
        final String[] names = path.split("\\.");
        final String last = names[names.length - 1];

        Class<?> type = target.getClass();
        for (int i = 0; i < names.length - 1 && type != null; i++) {
            Method get = findGetter(type, names[i]);
            type = get == null ? null : get.getReturnType();
        }
        if (type != null) {
            Method get = findGetter(type, last);
            Method set = get == null ? findSetter(type, last, null, false) : null;
            propertyType = get != null ? get.getReturnType() : set != null ? set.getParameterTypes()[0] : null;
        }

        getter = () -> {
            Object owner = owner(weakTarget.get(), names);
            Method get = owner == null ? null : findGetter(owner.getClass(), last);
            return get == null ? null : invoke(get, owner);
        };
        setter = value -> {
            Object owner = owner(weakTarget.get(), names);
            if (owner != null) {
                Method set = findSetter(owner.getClass(), last, value, true);
                if (set == null) {
                    throw new IllegalArgumentException("No set" + last + " on " + owner.getClass().getName() + " for " + value);
                }
                invoke(set, owner, value);
            }
        };
    }

    /** The object holding the last name of the path, or null. */
    private static Object owner(Object target, String[] names) {
        for (int i = 0; i < names.length - 1 && target != null; i++) {
            Method get = findGetter(target.getClass(), names[i]);
            target = get == null ? null : invoke(get, target);
        }
        return target;
    }

    private static Method findGetter(Class<?> type, String name) {
        for (Method m : type.getMethods()) {
            if (m.getParameterTypes().length == 0 && (m.getName().equals("get" + name) || m.getName().equals("is" + name))) {
                return m;
            }
        }
        return null;
    }

    /** A one-argument setter; when matchValue, the first whose parameter accepts value. */
    private static Method findSetter(Class<?> type, String name, Object value, boolean matchValue) {
        for (Method m : type.getMethods()) {
            if (m.getParameterTypes().length == 1 && m.getName().equals("set" + name)) {
                Class<?> param = m.getParameterTypes()[0];
                if (!matchValue || (value == null ? !param.isPrimitive() : boxed(param).isInstance(value))) {
                    return m;
                }
            }
        }
        return null;
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    private static Object invoke(Method method, Object owner, Object... args) {
        try {
            method.setAccessible(true);
            return method.invoke(owner, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
