package com.install4j.core.config;

import com.install4j.core.files.FileResolver;

import java.io.File;

/**
 * Resolves variable references in project values. The project that is created with a resolver
 * attaches itself, so files resolve against its directories.
 */
public abstract class VariableResolver {
    private BaseProject project;

    void attach(BaseProject project) {
        this.project = project;
    }

    public abstract String resolve(String s);

    public abstract String resolveStrict(String s) throws ResolveException;

    public abstract String resolveOptional(String s) throws ResolveException;

    public abstract String resolveWithContext(String s, ResolveContext context) throws ResolveException;

    /**
     * A relative file is taken below the distribution source directory of the attached project.
     */
    public File resolve(File file) {
        File resolved = new File(resolve(file.getPath()));
        if (resolved.isAbsolute() || project == null) {
            return resolved;
        }
        return new File(FileResolver.resolveDirectory(project.getLauncherOverride().getDistributionDirectory(), project), resolved.getPath());
    }
}
