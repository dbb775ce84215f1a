package com.install4j.core.files;

import com.install4j.core.config.BaseProject;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FileResolver {
    private FileResolver() {
    }

    /**
     * Resolves the variables of a directory entry; a relative directory is taken below the folder
     * of the project file, or the working directory for an untitled project.
     */
    public static File resolveDirectory(String directory, BaseProject project) {
        File file = new File(project.getVariableResolver().resolve(directory));
        if (!file.isAbsolute() && !project.isUntitled()) {
            file = new File(new File(project.getFilePath()).getAbsoluteFile().getParentFile(), file.getPath());
        }
        return file;
    }

    /**
     * A relative location is taken below the launcher base directory and then, while still
     * relative, below the project file's directory. Example: "lib/a.jar", base "dist", project
     * "/p/x.melmedor" gives "/p/dist/lib/a.jar".
     */
    public static File resolveLocation(BaseProject project, String location) {
        File file = new File(location);
        if (!file.isAbsolute()) {
            file = new File(project.getLauncherOverride().getBaseDirectory(), location);
        }
        if (!file.isAbsolute() && !project.isUntitled()) {
            file = new File(new File(project.getFilePath()).getParentFile(), file.getPath());
        }
        return file;
    }

    /**
     * The JAR and ZIP files directly in the directory, by name and whatever the case of their
     * extension; none for a missing or unreadable directory.
     */
    public static List<File> listArchives(File directory) {
        File[] files = directory.listFiles(file -> {
            String name = file.getName().toLowerCase();
            return file.isFile() && (name.endsWith(".jar") || name.endsWith(".zip"));
        });
        if (files == null) {
            return List.of();
        }
        Arrays.sort(files);
        return Arrays.asList(files);
    }
}
