/*
 * Lists the two service start types, each with its XML value, an alias matched without regard to
 * case, and the display name that toString returns.
 */
package com.install4j.core.config;

import com.welneria.internal.util.XmlAliasEnum;
import com.welneria.internal.util.XMLEnum;

/**
 * Also read under the names of the Windows service control manager.
 */
public enum ServiceStartType implements XMLEnum<ServiceStartType>, XmlAliasEnum {
    AUTO_START("auto", "automatic", "Start automatically when the system starts"),
    DEMAND_START("demand", "manual", "Start on demand (manual start)");

    private final String xmlValue;
    private final String alias;
    private final String displayName;

    ServiceStartType(String xmlValue, String alias, String displayName) {
        this.xmlValue = xmlValue;
        this.alias = alias;
        this.displayName = displayName;
    }

    @Override
    public String getXMLValue() {
        return xmlValue;
    }

    @Override
    public boolean matchesAlias(String value) {
        // Example: "Manual" and "MANUAL" both match DEMAND_START; a null value matches nothing,
        // because equalsIgnoreCase returns false.
        return alias.equalsIgnoreCase(value);
    }

    @Override
    public String toString() {
        return displayName;
    }
}
