/*
 * Three kinds of directory path; their declaration order gives the kind numbers used by the path
 * field.
 */
package com.install4j.core.gui.components.fields;

import com.install4j.core.gui.model.input.PathMode;

public enum DirectoryPathMode implements PathMode {
    ABSOLUTE, RELATIVE, VARIABLE
}
