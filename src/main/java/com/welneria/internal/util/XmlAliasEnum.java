package com.welneria.internal.util;

/**
 * An XML enum that also accepts other names for its constants when reading.
 */
public interface XmlAliasEnum {
    boolean matchesAlias(String value);
}
