/*
 * Directory field whose path modes are the DirectoryPathMode constants, looked up by the ordinal
 * kind the base field passes in.
 */
package com.install4j.core.gui.components.fields;

import com.install4j.core.gui.components.FieldContext;
import com.install4j.core.gui.model.input.PathMode;
import com.install4j.internal.editor.steps.widgets.DirectoryField;

public abstract class DirectoryPathField extends DirectoryField {
    protected DirectoryPathField(FieldContext context) {
        super(context);
    }

    @Override
    protected PathMode getPathMode(int kind) {
        // The kind must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
        return DirectoryPathMode.values()[kind];
    }
}
