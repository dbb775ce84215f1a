package com.install4j.core.config.jdk;

/**
 * Settings of the JDKs a build can use.
 */
public class JdkSettings {
    private JdkSettings() {
    }

    /**
     * Selects the JDKs a build may use; a null filter allows all.
     */
    public interface Filter {
    }
}
