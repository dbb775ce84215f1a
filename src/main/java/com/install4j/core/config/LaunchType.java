package com.install4j.core.config;

/**
 * How Windows starts the executable: as a program or as a service.
 */
public enum LaunchType {
    NORMAL,
    SERVICE
}
