package com.welneria.internal.classpath;

/**
 * A class directory of a resolved class path.
 */
public class DirectoryEntry {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
