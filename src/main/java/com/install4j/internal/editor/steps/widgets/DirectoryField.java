/*
 * FileField whose choose step asks BrowseFieldFactory for a directory, starting from the resolved
 * current path; the hint, path modes and resolution are still left to subclasses.
 */
package com.install4j.internal.editor.steps.widgets;

import com.install4j.core.gui.components.FieldContext;
import com.welneria.internal.gui.BrowseFieldFactory;

import java.awt.Component;
import java.io.File;

/**
 * Path field whose browse button picks a directory.
 */
public abstract class DirectoryField extends FileField {
    protected DirectoryField(FieldContext context) {
        super(context);
    }

    @Override
    protected File choose(Component parent, File start) {
        return BrowseFieldFactory.chooseDirectory(parent, start, "Choose directory");
    }
}
