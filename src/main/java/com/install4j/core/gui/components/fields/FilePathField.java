/*
 * File field that maps path kinds to FilePathMode constants by ordinal and lets the user pick a
 * JAR or ZIP archive through the shared chooser.
 */
package com.install4j.core.gui.components.fields;

import com.install4j.core.gui.components.FieldContext;
import com.install4j.core.gui.model.input.PathMode;
import com.install4j.internal.editor.steps.widgets.FileField;
import com.welneria.internal.gui.BrowseFieldFactory;

import java.awt.Component;
import java.io.File;

public abstract class FilePathField extends FileField {
    protected FilePathField(FieldContext context) {
        super(context);
    }

    @Override
    protected PathMode getPathMode(int kind) {
        // The kind is used as an index, so only 0, 1 and 2 are valid; other values throw
        // ArrayIndexOutOfBoundsException.
        return FilePathMode.values()[kind];
    }

    @Override
    protected File choose(Component parent, File start) {
        // The chooser only offers files with the jar or zip extension, listed under the given
        // description.
        return BrowseFieldFactory.chooseFile(parent, start, "Choose archive", new String[]{"jar", "zip"}, "JAR and ZIP files");
    }
}
