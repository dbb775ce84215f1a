package com.welneria.internal.classpath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the resolved paths of a class path's archive and directory entries, in order.
 */
public class EntryCollector {
    private final List<String> paths = new ArrayList<>();

    public void add(ArchiveEntry entry) {
        paths.add(entry.getPath());
    }

    public void add(DirectoryEntry entry) {
        paths.add(entry.getPath());
    }

    public List<String> getPaths() {
        return Collections.unmodifiableList(paths);
    }
}
