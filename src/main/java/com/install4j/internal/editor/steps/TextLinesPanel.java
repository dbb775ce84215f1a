/*
 * Editor panel with two text fields for the status and version lines of the executable override
 * settings, loaded and saved as plain strings.
 */
package com.install4j.internal.editor.steps;

import com.install4j.core.config.BaseExecutableSettings;
import com.install4j.editor.ConfigEditor;
import com.install4j.editor.EditorPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * The status and version lines drawn on the splash screen.
 */
public class TextLinesPanel extends EditorPanel {
    private JTextField statusLineField;
    private JTextField versionLineField;

    public TextLinesPanel(ConfigEditor editor) {
        super(editor, TextLinesPanel.class.getName());
        initialize();
    }

    @Override
    protected String getTitle() {
        return "Configure text lines of the splash screen";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        statusLineField = new JTextField();
        statusLineField.setName("statusLine");
        versionLineField = new JTextField();
        versionLineField.setName("versionLine");
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[][grow]"));
        panel.add(new JLabel("Status line:"));
        panel.add(statusLineField, "growx");
        panel.add(new JLabel("Version line:"));
        panel.add(versionLineField, "growx");
        return panel;
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        BaseExecutableSettings settings = getConfig().getExecutableOverride();
        // If a getter returns null, setText shows an empty field, and saving then stores an empty
        // string instead of null.
        statusLineField.setText(settings.getStatusLine());
        versionLineField.setText(settings.getVersionLine());
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        BaseExecutableSettings settings = getConfig().getExecutableOverride();
        // Unlike the path fields in the other panels, these texts are stored untrimmed, so leading
        // and trailing spaces are kept.
        settings.setStatusLine(statusLineField.getText());
        settings.setVersionLine(versionLineField.getText());
    }
}
