package com.welneria.internal.util;

/**
 * An enum stored in XML by its value string.
 */
public interface XMLEnum<E extends Enum<E>> {
    String getXMLValue();

    /**
     * The constants that a stored value is matched against.
     */
    @SuppressWarnings("unchecked")
    default E[] getXMLEnums() {
        return ((Enum<E>) this).getDeclaringClass().getEnumConstants();
    }
}
