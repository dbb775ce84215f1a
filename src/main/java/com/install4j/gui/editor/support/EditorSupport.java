package com.install4j.gui.editor.support;

import com.install4j.runtime.filechooser.DirectoryChooser;
import com.install4j.runtime.filechooser.FileChooser;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Choosers and field wrappers that editor panels obtain from their host. The choosers may be null.
 */
public interface EditorSupport {
    FileChooser getFileChooser(boolean dirEntriesEnabled);

    DirectoryChooser getDirectoryChooser(boolean showFiles);

    JComponent createTextFieldComponent(JTextField textField);

    JComponent createChooserFieldComponent(JTextField textField, boolean fileChooserEnabled);
}
