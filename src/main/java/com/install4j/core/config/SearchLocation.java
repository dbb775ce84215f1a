package com.install4j.core.config;

/**
 * One entry of the JRE search sequence: a kind of place to look and its value (a directory or an
 * environment variable name; empty for the registry).
 */
public class SearchLocation {
    public static final String REGISTRY = "registry";
    public static final String DIRECTORY = "directory";
    public static final String ENVIRONMENT_VARIABLE = "envVar";

    private final String type;
    private final String value;
    private final BaseProject context;

    public SearchLocation(String type, String value, BaseProject context) {
        this.type = type;
        this.value = value;
        this.context = context;
    }

    public String getType() {
        return type;
    }

    public String getValue(boolean resolve) {
        return resolve && context != null ? context.getVariableResolver().resolve(value) : value;
    }

    @Override
    public String toString() {
        return type + ":" + getValue(true);
    }
}
