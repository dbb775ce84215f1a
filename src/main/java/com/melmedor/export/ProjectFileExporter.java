/*
 * Visits the class path locations of a project and adds entries for them to a collector. An
 * archive or directory location becomes a single entry. A scan directory becomes one archive entry
 * per archive file found in it. Each location path is resolved through FileResolver against the
 * project that the provider returns at the moment of resolving, so the provider is asked again for
 * every path.
 */
package com.melmedor.export;

import com.welneria.internal.classpath.ArchiveEntry;
import com.welneria.internal.classpath.DirectoryEntry;
import com.welneria.internal.classpath.EntryCollector;
import com.melmedor.config.MelmedorProject;
import com.install4j.core.files.FileResolver;
import com.install4j.gui.config.ConfigProvider;
import com.install4j.internal.config.export.ClassPathVisitor;
import com.install4j.internal.config.export.ScanDirectoryLocation;
import com.install4j.internal.config.export.entries.ArchiveLocation;
import com.install4j.internal.config.export.entries.DirectoryLocation;

import java.io.File;

/**
 * Turns class path locations of an melmedor project into archive and directory entries, resolving
 * relative paths against the project.
 */
public class ProjectFileExporter extends ClassPathVisitor {
    /**
     * Kept as a provider rather than a project, so the base config is read each time a path is
     * resolved.
     */
    private ConfigProvider config;

    public ProjectFileExporter(ConfigProvider config) {
        this.config = config;
    }

    public ProjectFileExporter(final MelmedorProject config) {
        // Wraps the given project in a lambda provider, so both constructors fill the same field.
        this(() -> config);
    }

    @Override
    protected void visitArchive(ArchiveLocation location, EntryCollector collector) {
        ArchiveEntry item = new ArchiveEntry();
        item.setPath(resolvePath(location.getLocation(false)));
        collector.add(item);
    }

    @Override
    protected void visitDirectory(DirectoryLocation location, EntryCollector collector) {
        DirectoryEntry item = new DirectoryEntry();
        item.setPath(resolvePath(location.getLocation(false)));
        collector.add(item);
    }

    @Override
    protected void visitJarFiles(ScanDirectoryLocation dir, EntryCollector collector) {
        // Only direct children are scanned; subfolders are not searched.
        File directory = new File(resolvePath(dir.getLocation(false)));
        for (File entry : FileResolver.listArchives(directory)) {
            ArchiveEntry item = new ArchiveEntry();
            // The listed files already carry the resolved directory in their path, so they are not
            // resolved a second time.
            item.setPath(entry.getPath());
            collector.add(item);
        }
    }

    private String resolvePath(String location) {
        return FileResolver.resolveLocation(getMelmedorConfig(), location).getPath();
    }

    private MelmedorProject getMelmedorConfig() {
        // Throws ClassCastException if the provider's base config is not an MelmedorProject.
        return (MelmedorProject) config.getBaseConfig();
    }
}
