package com.melmedor.gui;

import com.melmedor.config.MelmedorProject;
import com.install4j.editor.ConfigEditor;
import com.install4j.editor.EditorPanel;

/**
 * Base for editor panels hosted by a MainWizard on an MelmedorProject; the getters cast and throw
 * ClassCastException on any other type.
 */
public abstract class ProjectHostBase extends EditorPanel {
    public ProjectHostBase(MainWizard configEditor, String title) {
        super(configEditor, title);
    }

    public MainWizard getWizard() {
        return (MainWizard) super.getConfigEditor();
    }

    protected MelmedorProject getExeConfig() {
        return (MelmedorProject) super.getConfig();
    }

    @Override
    protected MelmedorProject getConfig() {
        // getExeConfig reads super.getConfig, so this override does not recurse.
        return getExeConfig();
    }

    @Override
    public ConfigEditor getConfigEditor() {
        return getWizard();
    }
}
