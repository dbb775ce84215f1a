package com.install4j.core.gui.components;

import com.install4j.core.gui.model.ModelContext;

import java.io.File;

/**
 * Turns files picked in a chooser into the paths stored in the project.
 */
public interface ResolverContext extends ModelContext {
    default File toRelativeFile(File file) {
        return getBaseConfig().toRelativeFile(file);
    }
}
