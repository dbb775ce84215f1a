package com.install4j.internal.config;

/**
 * The executable modes named in help texts.
 */
public enum ExecutableMode {
    EMBED("\"JAR in EXE\"");

    private final String displayName;

    ExecutableMode(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
