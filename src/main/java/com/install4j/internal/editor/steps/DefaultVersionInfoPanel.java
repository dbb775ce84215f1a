/*
 * Editor panel with one text field bound to the version held by the project's version detection
 * settings, copied in by loadSettings and written back by saveSettings.
 */
package com.install4j.internal.editor.steps;

import com.install4j.editor.ConfigEditor;
import com.install4j.editor.EditorPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * The version compiled into the executable.
 */
public class DefaultVersionInfoPanel extends EditorPanel {
    private JTextField versionField;

    public DefaultVersionInfoPanel(ConfigEditor editor) {
        super(editor, DefaultVersionInfoPanel.class.getName());
        initialize();
    }

    @Override
    protected String getTitle() {
        return "Configure version info";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        versionField = new JTextField();
        versionField.setName("version");
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[][grow]"));
        panel.add(new JLabel("Version:"));
        panel.add(versionField, "growx");
        return panel;
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        versionField.setText(getConfig().getVersionDetection().getVersion(false));
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        // Trimmed before storing, so surrounding spaces are dropped and a field of blanks is saved
        // as an empty string.
        getConfig().getVersionDetection().setVersion(versionField.getText().trim());
    }
}
