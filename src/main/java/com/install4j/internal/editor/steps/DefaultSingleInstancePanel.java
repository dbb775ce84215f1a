/*
 * Editor panel with two check boxes bound to the single instance flags of the executable override
 * settings. Only the first box reports to actionPerformed, which mirrors its state onto whether
 * the second box is enabled; loadSettings applies the same rule when reading the stored values.
 * saveSettings writes both boxes back as they stand. createComponents must run before
 * registerListeners, createPanel and loadSettings, because they use the fields it assigns.
 */
package com.install4j.internal.editor.steps;

import com.install4j.core.config.BaseExecutableSettings;
import com.install4j.editor.ConfigEditor;
import com.install4j.editor.EditorPanel;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Single instance mode; the activate option applies only while the mode is on.
 */
public class DefaultSingleInstancePanel extends EditorPanel {
    private JCheckBox singleInstanceCheckBox;
    private JCheckBox activateCheckBox;

    public DefaultSingleInstancePanel(ConfigEditor editor) {
        super(editor, DefaultSingleInstancePanel.class.getName());
        initialize();
    }

    @Override
    protected String getTitle() {
        return "Configure single instance mode";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == singleInstanceCheckBox) {
            // A disabled activate box keeps its tick, so turning the mode off and on again
            // restores the earlier choice.
            activateCheckBox.setEnabled(singleInstanceCheckBox.isSelected());
        } else {
            // Events from any other source go to the base class handler.
            super.actionPerformed(e);
        }
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        singleInstanceCheckBox = new JCheckBox("Allow only a single running instance of the application");
        singleInstanceCheckBox.setName("singleInstance");
        activateCheckBox = new JCheckBox("Bring the running instance to the foreground");
        activateCheckBox.setName("singleInstanceActivate");
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        singleInstanceCheckBox.addActionListener(this);
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]"));
        panel.add(singleInstanceCheckBox);
        panel.add(activateCheckBox, "gapleft indent");
        return panel;
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        BaseExecutableSettings settings = getConfig().getExecutableOverride();
        singleInstanceCheckBox.setSelected(settings.isSingleInstance());
        activateCheckBox.setSelected(settings.isSingleInstanceActivate());
        // setSelected fires no action event, so the enabling rule is applied here as well; without
        // it a stored mode that is off would leave the activate box editable.
        activateCheckBox.setEnabled(settings.isSingleInstance());
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        BaseExecutableSettings settings = getConfig().getExecutableOverride();
        settings.setSingleInstance(singleInstanceCheckBox.isSelected());
        // Saved even while single instance mode is off, so the activate value survives switching
        // the mode off and on.
        settings.setSingleInstanceActivate(activateCheckBox.isSelected());
    }
}
