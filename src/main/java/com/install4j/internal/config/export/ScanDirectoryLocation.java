package com.install4j.internal.config.export;

import com.install4j.core.config.VariableResolver;
import com.install4j.internal.config.export.entries.DirectoryLocation;

/**
 * A directory whose JAR and ZIP files, its direct children only, all go on the class path.
 */
public class ScanDirectoryLocation extends DirectoryLocation {
    public ScanDirectoryLocation(String location, VariableResolver resolver) {
        super(location, resolver);
    }
}
