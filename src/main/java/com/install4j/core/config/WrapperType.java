/*
 * Lists the two wrapper modes, each with its XML value, the number that older project files used
 * for it, and the display name that toString returns.
 */
package com.install4j.core.config;

import com.welneria.internal.util.LegacyXmlIntIdEnum;
import com.welneria.internal.util.XMLEnum;

/**
 * Older project files stored the wrapper type as a number in the "type" attribute.
 */
public enum WrapperType implements XMLEnum<WrapperType>, LegacyXmlIntIdEnum {
    NONE("none", 0, "Regular mode"),
    EMBED("embed", 1, "\"JAR in EXE\" mode");

    private final String xmlValue;
    private final int intId;
    private final String displayName;

    WrapperType(String xmlValue, int intId, String displayName) {
        this.xmlValue = xmlValue;
        this.intId = intId;
        this.displayName = displayName;
    }

    @Override
    public String getXMLValue() {
        return xmlValue;
    }

    @Override
    public int getIntId() {
        // Fixed per constant: 0 for NONE and 1 for EMBED. Older files are read by these numbers,
        // so they must not change.
        return intId;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
