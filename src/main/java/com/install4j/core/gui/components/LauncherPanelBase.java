/*
 * Provides the shared first part of an executable settings page: a type combo box and a name field
 * with the default extension beside it, loaded from and saved to the project's executable
 * override. createComponents builds the two fields, and createPanel then lays them out in a
 * two-column MigLayout and lets the subclass append its own rows through addComponents.
 * loadSettings fills the fields, lets the superclass load, and then calls updateEnabledState so
 * subclass components follow the loaded type. saveSettings stores the trimmed name and the
 * selected type.
 */
package com.install4j.core.gui.components;

import com.install4j.core.config.BaseExecutableSettings;
import com.install4j.core.config.ExecutableType;
import com.install4j.editor.ConfigEditor;
import com.install4j.editor.EditorPanel;
import com.install4j.gui.editor.panels.PanelContext;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Executable info step: name and type of the executable. Subclasses add their own components
 * below and call initialize themselves.
 */
public abstract class LauncherPanelBase extends EditorPanel {
    protected static final String[] iconExtensions = {"ico"};

    private JTextField nameField;
    private JComboBox<ExecutableType> typeComboBox;

    protected LauncherPanelBase(PanelContext context) {
        // The context is cast to ConfigEditor, so the panel only works with a context of that
        // type. The second argument is this base class's name, not the subclass's, so every
        // subclass passes the same value.
        super((ConfigEditor) context, LauncherPanelBase.class.getName());
    }

    protected abstract void addComponents(JPanel panel);

    protected abstract String getDefaultExtension();

    protected abstract String getFileType(ExecutableType executableType);

    /**
     * This hook does nothing here. Subclasses override it to enable or disable their own
     * components, and loadSettings calls it last, after all values are loaded.
     */
    protected void updateEnabledState() {
    }

    @Override
    protected String getTitle() {
        return "Configure executable";
    }

    @Override
    public boolean validateInput() {
        // Only the name is checked: a page with an empty name field fails validation with this
        // message.
        return checkNotEmpty("executable", nameField, "Please enter the name of the executable");
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        nameField = new JTextField();
        nameField.setName("executableName");
        typeComboBox = new JComboBox<>(ExecutableType.values());
        typeComboBox.setName("executableType");
        // The renderer shows each type as the subclass's file type text, while the items stay
        // ExecutableType values, so saveSettings can cast the selection straight back.
        typeComboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                return super.getListCellRendererComponent(list, getFileType((ExecutableType) value), index, selected, focus);
            }
        });
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[][grow]"));
        panel.add(new JLabel("Executable type:"));
        panel.add(typeComboBox);
        panel.add(new JLabel("Executable name:"));
        panel.add(nameField, "growx, split 2");
        // The split 2 on the name field puts this extension label in the same cell, right after
        // the field; the html prefix makes the label render the text as HTML.
        panel.add(new JLabel("<html>" + getDefaultExtension()));
        addComponents(panel);
        return panel;
    }

    @Override
    protected void loadSettings() {
        BaseExecutableSettings settings = getConfig().getExecutableOverride();
        nameField.setText(settings.getExecutableName(false));
        typeComboBox.setSelectedItem(settings.getExecutableType());
        // The superclass load runs after the two fields are set and before updateEnabledState, so
        // subclass state is updated from fully loaded values.
        super.loadSettings();
        updateEnabledState();
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        BaseExecutableSettings settings = getConfig().getExecutableOverride();
        // Leading and trailing spaces are dropped, so a name typed as " app " is saved as "app".
        settings.setExecutableName(nameField.getText().trim());
        settings.setExecutableType((ExecutableType) typeComboBox.getSelectedItem());
    }
}
