package com.install4j.core;

/**
 * Receives the builder's messages.
 */
public interface BuildCallback {
    void verbose(String message);

    void info(String message);

    void warning(String message);
}
