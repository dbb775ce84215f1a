/*
 * A class path archive entry that keeps the path as entered and resolves variables in it on
 * request.
 */
package com.install4j.internal.config.export.entries;

import com.install4j.core.config.VariableResolver;

/**
 * A JAR or ZIP file on the class path.
 */
public class ArchiveLocation {
    private final String location;
    private final VariableResolver resolver;

    public ArchiveLocation(String location, VariableResolver resolver) {
        this.location = location;
        this.resolver = resolver;
    }

    public String getLocation(boolean resolve) {
        // With a null resolver, resolve true still returns the raw text.
        return resolve && resolver != null ? resolver.resolve(location) : location;
    }
}
