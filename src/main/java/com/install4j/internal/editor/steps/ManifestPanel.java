/*
 * Editor panel for two manifest options in the executable override settings: an execution level
 * picked from three fixed names and a DPI awareness flag. loadSettings selects the stored values
 * in the controls, and saveSettings writes the current selection back.
 */
package com.install4j.internal.editor.steps;

import com.install4j.core.config.BaseExecutableSettings;
import com.install4j.editor.ConfigEditor;
import com.install4j.editor.EditorPanel;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Options of the Windows manifest compiled into the executable.
 */
public class ManifestPanel extends EditorPanel {
    /**
     * The shown strings are also the stored values, so a stored level is selected only if it
     * equals one of these names.
     */
    private static final String[] EXECUTION_LEVELS = {"asInvoker", "highestAvailable", "requireAdministrator"};

    private JComboBox<String> executionLevelComboBox;
    private JCheckBox dpiAwareCheckBox;

    public ManifestPanel(ConfigEditor editor) {
        super(editor, ManifestPanel.class.getName());
        initialize();
    }

    @Override
    protected String getTitle() {
        return "Configure manifest options";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        executionLevelComboBox = new JComboBox<>(EXECUTION_LEVELS);
        executionLevelComboBox.setName("executionLevel");
        dpiAwareCheckBox = new JCheckBox("DPI aware");
        dpiAwareCheckBox.setName("dpiAware");
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[][grow]"));
        panel.add(new JLabel("Execution level:"));
        panel.add(executionLevelComboBox);
        panel.add(dpiAwareCheckBox, "spanx");
        return panel;
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        BaseExecutableSettings settings = getConfig().getExecutableOverride();
        // The box is not editable, so a stored level that matches none of the items leaves the
        // previous selection in place.
        executionLevelComboBox.setSelectedItem(settings.getExecutionLevel());
        dpiAwareCheckBox.setSelected(settings.isDpiAware());
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        BaseExecutableSettings settings = getConfig().getExecutableOverride();
        // The box holds only strings from EXECUTION_LEVELS, so the cast holds; with no selection,
        // null is stored.
        settings.setExecutionLevel((String) executionLevelComboBox.getSelectedItem());
        settings.setDpiAware(dpiAwareCheckBox.isSelected());
    }
}
