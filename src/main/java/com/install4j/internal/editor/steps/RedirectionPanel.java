/*
 * Editor panel with two text fields for the files that receive stdout and stderr, kept in the
 * executable override settings; loadSettings copies the stored names in and saveSettings writes
 * them back trimmed.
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
 * Files that receive the output streams of the executable; an empty field means no redirection.
 */
public class RedirectionPanel extends EditorPanel {
    private JTextField stdoutField;
    private JTextField stderrField;

    public RedirectionPanel(ConfigEditor editor) {
        super(editor, RedirectionPanel.class.getName());
        initialize();
    }

    @Override
    protected String getTitle() {
        return "Configure redirection";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        stdoutField = new JTextField();
        stdoutField.setName("stdoutFile");
        stderrField = new JTextField();
        stderrField.setName("stderrFile");
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[][grow]"));
        // Each label and field pair fills the two columns, and wrap starts the next pair on a new
        // row.
        panel.add(new JLabel("Redirect stdout to file:"));
        panel.add(stdoutField, "growx");
        panel.add(new JLabel("Redirect stderr to file:"));
        panel.add(stderrField, "growx");
        return panel;
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        BaseExecutableSettings settings = getConfig().getExecutableOverride();
        stdoutField.setText(settings.getStdoutFile(false));
        stderrField.setText(settings.getStderrFile(false));
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        BaseExecutableSettings settings = getConfig().getExecutableOverride();
        // A field holding only spaces is trimmed to an empty string, the value that turns
        // redirection off.
        settings.setStdoutFile(stdoutField.getText().trim());
        settings.setStderrFile(stderrField.getText().trim());
    }
}
