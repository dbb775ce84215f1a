package com.welneria.internal.util;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Where a class was loaded from: a JAR file or a class directory. An installed copy runs from a JAR
 * in the lib directory of the installation.
 */
public class ClassLocation {
    private final File location;

    private ClassLocation(File location) {
        this.location = location;
    }

    public static ClassLocation of(Class<?> type) {
        try {
            return new ClassLocation(new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public File getLocation() {
        return location;
    }

    public boolean isJar() {
        return location.isFile();
    }

    public boolean isInstalled() {
        File parent = location.getAbsoluteFile().getParentFile();
        return isJar() && parent != null && parent.getName().equals("lib");
    }
}
