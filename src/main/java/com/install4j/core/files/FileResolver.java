package com.install4j.core.files;

import com.install4j.core.config.BaseProject;

import java.io.File;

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
}
