package com.install4j.core.build;

/**
 * Raised when a project cannot be built; the message names the cause.
 */
public class BuildException extends Exception {
    public BuildException(String message) {
        super(message);
    }

    public BuildException(String message, Throwable cause) {
        super(message, cause);
    }
}
