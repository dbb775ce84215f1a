package com.welneria.internal.classpath;

/**
 * A JAR or ZIP file of a resolved class path.
 */
public class ArchiveEntry {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
