/*
 * A wizard step bound to a ConfigEditor. It registers with the editor through addPanel and listens
 * for configuration changes. It forwards requests for the configuration, the output file and the
 * choosers to that editor. reload() runs only when a change event reports that the whole
 * configuration was replaced.
 */
package com.install4j.editor;

import com.welneria.internal.wizard.WizardStep;
import com.install4j.gui.config.ConfigEvent;
import com.install4j.gui.config.ConfigListener;
import com.install4j.core.config.BaseProject;
import com.install4j.runtime.filechooser.DirectoryChooser;
import com.install4j.runtime.filechooser.FileChooser;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public abstract class EditorPanel extends WizardStep implements ConfigListener {
    public EditorPanel(ConfigEditor dialog, String name) {
        super(dialog, name);
    }

    @Override
    public void configChanged(ConfigEvent event) {
        // Edits inside the same configuration object do not trigger a reload; only a replacement
        // does.
        if (event.isConfigReplaced()) {
            reload();
        }
    }

    @Override
    public void registerPanel() {
        getConfigEditor().addPanel(this);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The listener is added only after super.initialize() has run.
        getConfigEditor().addListener(this);
    }

    public ConfigEditor getConfigEditor() {
        // The constructor accepts only a ConfigEditor as the dialog, so this cast holds as long as
        // getDialog returns that dialog.
        return (ConfigEditor)getDialog();
    }

    protected BaseProject getConfig() {
        return getConfigEditor().getConfig();
    }

    protected File getOutputFile() {
        return getConfigEditor().getOutputFile();
    }

    protected void setOutputFile(File file) {
        getConfigEditor().setOutputFile(file);
    }

    /**
     * ConfigEditor returns null here unless a subclass overrides getFileChooser.
     */
    @Nullable
    public FileChooser createFileChooser(boolean dirEntriesEnabled) {
        return getConfigEditor().getFileChooser(dirEntriesEnabled);
    }

    @Nullable
    public DirectoryChooser createDirectoryChooser(boolean showFiles) {
        return getConfigEditor().getDirectoryChooser(showFiles);
    }
}
