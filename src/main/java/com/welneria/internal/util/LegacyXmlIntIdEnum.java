package com.welneria.internal.util;

/**
 * An XML enum whose constants older files stored as numbers.
 */
public interface LegacyXmlIntIdEnum {
    int getIntId();
}
