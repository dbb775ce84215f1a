package com.melmedor.export;

import com.welneria.internal.classpath.ArchiveEntry;
import com.welneria.internal.classpath.DirectoryEntry;
import com.welneria.internal.classpath.EntryCollector;
import com.melmedor.config.MelmedorProject;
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
    private ConfigProvider config;

    public ProjectFileExporter(ConfigProvider config) {
        this.config = config;
    }

    public ProjectFileExporter(final MelmedorProject config) {
        // The lambda always returns this same project as the config provider.
        this(() -> config);
    }

    @Override
    protected void visitArchive(ArchiveLocation location, EntryCollector collector) {
        ArchiveEntry item = new ArchiveEntry();
        // Paths go through resolvePath, so a relative location is stored already resolved.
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
        // Only direct children are scanned; subfolders are not searched. listFiles returns null
        // for a missing or unreadable folder, and then nothing is added.
        File directory = new File(resolvePath(dir.getLocation(false)));
        File[] entries = directory.listFiles();
        if (entries != null) {
            for (File entry : entries) {
                // Lower-casing makes the extension test case-insensitive, so "LIB.JAR" is picked
                // up.
                String name = entry.getName().toLowerCase();
                if (!entry.isDirectory() && (name.endsWith(".jar") || name.endsWith(".zip"))) {
                    ArchiveEntry item = new ArchiveEntry();
                    item.setPath(entry.getPath());
                    collector.add(item);
                }
            }
        }
    }

    /**
     * A relative location is first joined to the launcher base directory; if still relative and
     * the project has a file, it is then joined to that file's folder. Example: "lib/a.jar", base
     * "dist", project "/p/x.melmedor" gives "/p/dist/lib/a.jar".
     */
    private String resolvePath(String location) {
        File loc = new File(location);
        if (!loc.isAbsolute())
            loc = new File(getMelmedorConfig().getLauncherSection().getBaseDirectory(), location);
        if (!loc.isAbsolute() && !getMelmedorConfig().isUntitled()) {
            File parent = new File(getMelmedorConfig().getFilePath()).getParentFile();
            loc = new File(parent, loc.getPath());
        }
        return loc.getPath();
    }

    private MelmedorProject getMelmedorConfig() {
        // Throws ClassCastException if the provider's base config is not an MelmedorProject.
        return (MelmedorProject) config.getBaseConfig();
    }
}
