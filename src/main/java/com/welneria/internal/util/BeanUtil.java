/*
 * Reflection helpers over JavaBeans introspection. copyPropertiesExcept walks the target's
 * property descriptors and feeds each writable one from a same-named getter on the source. The
 * get...Value methods read a named attribute from a FeatureDescriptor and fall back to the
 * caller's default when the descriptor, the attribute or its type does not fit.
 */
package com.welneria.internal.util;

import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class BeanUtil extends BeanBase {

    public static void copyProperties(Object from, Object to) {
        copyPropertiesExcept(from, to, Collections.emptyList());
    }

    public static void copyPropertiesExcept(Object from, Object to, List<String> except) {
        PropertyDescriptor[] fromProps;
        PropertyDescriptor[] toProps;

        try {
            // Each bean is introspected by its runtime class, so subclass properties take part; an
            // introspection failure is printed and rethrown unchecked.
            fromProps = Introspector.getBeanInfo(from.getClass()).getPropertyDescriptors();
            toProps = Introspector.getBeanInfo(to.getClass()).getPropertyDescriptors();
        } catch (IntrospectionException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        // A name is copied only if it is not excluded, the target can write it and findGetter
        // finds a source getter, so read-only properties such as the class property from getClass
        // are skipped.
        for (PropertyDescriptor toDescriptor : toProps) {
            // skip properties marked except
            if (except.contains(toDescriptor.getName())) {
                continue;
            }

            // skip properties with no setter
            Method setter = toDescriptor.getWriteMethod();
            if (setter == null) {
                continue;
            }

            // skip properties that don't have an equivalent getter
            Method fromGetter = findGetter(toDescriptor.getName(), fromProps);
            if (fromGetter == null) {
                continue;
            }

            // set the value of the toObject's property using the value from fromObject's property
            try {
                // The value is passed as is, null included; reflective failures from either call
                // surface as RuntimeException.
                Object fromValue = fromGetter.invoke(from);
                setter.invoke(to, fromValue);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Nullable
    public static <T> T getTypedValue(
            FeatureDescriptor descriptor, String attributeName, T nullValue, Class<T> expectedType) {
        if (descriptor == null) {
            return nullValue;
        }

        Object value = descriptor.getValue(attributeName);
        if (value == null) {
            return nullValue;
        }

        // Example: an attribute holding Integer 5 asked for as String.class yields nullValue,
        // while asking for Number.class returns 5.
        return expectedType.isAssignableFrom(value.getClass()) ? expectedType.cast(value) : nullValue;
    }

    @Nullable
    public static String getStringValue(FeatureDescriptor descriptor, String attributeName, String nullValue) {
        // null is passed as the fallback so any miss shows as null here, and the caller's
        // nullValue replaces it.
        String result = getTypedValue(descriptor, attributeName, null, String.class);
        return result != null ? result : nullValue;
    }

    public static boolean getBooleanValue(FeatureDescriptor descriptor, String attributeName, boolean nullValue) {
        return Objects.requireNonNullElse(getTypedValue(descriptor, attributeName, null, Boolean.class), nullValue);
    }

    @Nullable
    public static PropertyDescriptor findProperty(String name, BeanInfo from) {
        PropertyDescriptor[] props = from.getPropertyDescriptors();
        for (PropertyDescriptor prop : props) {
            // Exact, case-sensitive name match; the first hit in descriptor order wins, and no
            // match gives null.
            if (prop.getName().equals(name)) {
                return prop;
            }
        }
        return null;
    }
}
