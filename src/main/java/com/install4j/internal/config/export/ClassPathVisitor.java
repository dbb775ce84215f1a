/*
 * Walks a class path in order and hands each location to the matching abstract visit method. Those
 * methods add entries to a single EntryCollector, which visit returns. Objects of any other type
 * are skipped.
 */
package com.install4j.internal.config.export;

import com.install4j.internal.config.export.entries.ArchiveLocation;
import com.install4j.internal.config.export.entries.DirectoryLocation;
import com.welneria.internal.classpath.EntryCollector;

/**
 * Turns the locations of a class path into archive and directory entries, in class path order.
 */
public abstract class ClassPathVisitor {

    public EntryCollector visit(Iterable<?> locations) {
        EntryCollector collector = new EntryCollector();
        for (Object location : locations) {
            // ScanDirectoryLocation is tested before DirectoryLocation because it is a subclass of
            // it; in the other order, scanned directories would be visited as plain class
            // directories.
            if (location instanceof ScanDirectoryLocation scanDirectory) {
                visitJarFiles(scanDirectory, collector);
            } else if (location instanceof DirectoryLocation directory) {
                visitDirectory(directory, collector);
            } else if (location instanceof ArchiveLocation archive) {
                visitArchive(archive, collector);
            }
        }
        return collector;
    }

    protected abstract void visitArchive(ArchiveLocation location, EntryCollector collector);

    protected abstract void visitDirectory(DirectoryLocation location, EntryCollector collector);

    protected abstract void visitJarFiles(ScanDirectoryLocation location, EntryCollector collector);
}
