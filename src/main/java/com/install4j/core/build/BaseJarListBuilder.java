/*
 * Produces the class path strings for a generated launcher. createFileList starts an empty list on
 * each call and hands it to addFiles, which walks the project's JRE class path entries in their
 * configured order. It adds one string per entry, each beginning with the subclass's
 * getClasspathPrefix. Scan directories expand into one string per archive that FileResolver lists,
 * entries of any other type are skipped, and subclasses may override addFiles to extend the list.
 */
package com.install4j.core.build;

import com.install4j.core.config.BasePreferences;
import com.install4j.core.config.BaseProject;
import com.install4j.core.config.jdk.JdkSettings;
import com.install4j.core.files.FileResolver;
import com.install4j.internal.config.export.ScanDirectoryLocation;
import com.install4j.internal.config.export.entries.ArchiveLocation;
import com.install4j.internal.config.export.entries.DirectoryLocation;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Lists the files the launcher names, starting with the class path entries as written in the
 * project; a scan directory gives its JAR and ZIP files.
 */
public abstract class BaseJarListBuilder {
    protected final BaseProject project;

    protected BaseJarListBuilder(BaseProject project, BasePreferences preferences, String applicationName, String applicationVersion, JdkSettings.Filter jdkFilter) {
        this.project = project;
    }

    public List<String> createFileList() {
        LinkedList<String> files = new LinkedList<>();
        addFiles(files);
        return files;
    }

    protected abstract String getClasspathPrefix();

    protected void addFiles(LinkedList<String> files) {
        for (Object entry : project.getJreSettings().getClassPath().getEntries(false)) {
            if (entry instanceof ScanDirectoryLocation scanDirectory) {
                String location = scanDirectory.getLocation(true);
                // The directory is resolved against the project only to find the archives on disk.
                // The string added is the location as written joined with the archive's name, so a
                // location "lib" holding a.jar gives the prefix plus "lib/a.jar" with the platform
                // separator.
                for (File archive : FileResolver.listArchives(FileResolver.resolveLocation(project, location))) {
                    files.add(getClasspathPrefix() + new File(location, archive.getName()).getPath());
                }
            } else if (entry instanceof DirectoryLocation directory) {
                files.add(getClasspathPrefix() + directory.getLocation(true));
            } else if (entry instanceof ArchiveLocation archive) {
                files.add(getClasspathPrefix() + archive.getLocation(true));
            }
        }
    }
}
