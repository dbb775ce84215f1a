package com.install4j.core.gui.model.input;

/**
 * The kind of path entered in a path field.
 */
public interface PathMode {
}
