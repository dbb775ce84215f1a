/*
 * Names the three kinds of executable, pairing each value stored in project XML with a readable
 * file type.
 */
package com.install4j.core.config;

import com.welneria.internal.util.XMLEnum;

public enum ExecutableType implements XMLEnum<ExecutableType> {
    GUI("gui", "GUI application"),
    CONSOLE("console", "Console application"),
    SERVICE("service", "Service");

    private final String xmlValue;
    private final String fileType;

    ExecutableType(String xmlValue, String fileType) {
        this.xmlValue = xmlValue;
        this.fileType = fileType;
    }

    @Override
    public String getXMLValue() {
        return xmlValue;
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * Returns the file type instead of the constant name, so CONSOLE prints as "Console
     * application".
     */
    @Override
    public String toString() {
        return fileType;
    }
}
