package com.welneria.internal.util;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

public class BeanBase {
    /**
     * The read method of the property with that name, or null when there is none.
     */
    protected static Method findGetter(String name, PropertyDescriptor[] properties) {
        for (PropertyDescriptor property : properties) {
            if (property.getName().equals(name)) {
                return property.getReadMethod();
            }
        }
        return null;
    }
}
