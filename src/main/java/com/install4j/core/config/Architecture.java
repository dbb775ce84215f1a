/*
 * Names the two target architectures; each constant carries the value stored in project XML, the
 * suffix for native file names and the label that toString returns.
 */
package com.install4j.core.config;

import com.welneria.internal.util.XMLEnum;

public enum Architecture implements XMLEnum<Architecture> {
    X86_32("x86_32", "_32", "32-bit (x86)"),
    X86_64("x86_64", "_64", "64-bit (x64)");

    private final String xmlValue;
    private final String fileSuffix;
    private final String displayName;

    Architecture(String xmlValue, String fileSuffix, String displayName) {
        this.xmlValue = xmlValue;
        this.fileSuffix = fileSuffix;
        this.displayName = displayName;
    }

    @Override
    public String getXMLValue() {
        // Read and written through XMLEnum, so changing a value makes saved projects no longer
        // match this constant.
        return xmlValue;
    }

    /**
     * Appended to the names of the native files built for this architecture.
     */
    public String getFileSuffix() {
        return fileSuffix;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
