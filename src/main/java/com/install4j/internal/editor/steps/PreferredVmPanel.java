/*
 * Editor panel whose radio buttons, one per VM_TYPES entry and joined in one ButtonGroup, edit the
 * preferred VM string of the project's JRE settings. The same index ties VM_TYPES, VM_LABELS and
 * vmButtons together, so the two arrays must keep the same length and order.
 */
package com.install4j.internal.editor.steps;

import com.install4j.editor.ConfigEditor;
import com.install4j.editor.EditorPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ButtonGroup;

import net.miginfocom.swing.MigLayout;

/**
 * The VM type the launcher asks for; the first choice leaves it to the JRE.
 */
public class PreferredVmPanel extends EditorPanel {
    /**
     * Index 0 stores the empty string; each type pairs with the label and button at the same
     * index.
     */
    private static final String[] VM_TYPES = {"", "client", "server"};
    private static final String[] VM_LABELS = {"Default VM", "Client VM", "Server VM"};

    private final JRadioButton[] vmButtons = new JRadioButton[VM_TYPES.length];

    public PreferredVmPanel(ConfigEditor editor) {
        super(editor, PreferredVmPanel.class.getName());
        initialize();
    }

    @Override
    protected String getTitle() {
        return "Configure preferred VM";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < VM_TYPES.length; i++) {
            vmButtons[i] = new JRadioButton(VM_LABELS[i]);
            // For example, "vm.client"; the default button is named "vm." alone.
            vmButtons[i].setName("vm." + VM_TYPES[i]);
            group.add(vmButtons[i]);
        }
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]"));
        panel.add(new JLabel("Preferred VM:"));
        for (JRadioButton button : vmButtons) {
            panel.add(button, "gapleft indent");
        }
        return panel;
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        String vm = getConfig().getJreSettings().getPreferredVm();
        for (int i = 0; i < VM_TYPES.length; i++) {
            // Buttons are set in index order, and the group keeps only the last one selected.
            // Button 0 is always selected first, so a match later in the list replaces it: for
            // "server", button 0 is selected and then button 2, leaving Server VM. A null or
            // unknown value leaves Default VM.
            vmButtons[i].setSelected(VM_TYPES[i].equals(vm) || i == 0);
        }
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        for (int i = 0; i < VM_TYPES.length; i++) {
            // Writes the type of the selected button; if no button were selected, the stored value
            // would stay unchanged.
            if (vmButtons[i].isSelected()) {
                getConfig().getJreSettings().setPreferredVm(VM_TYPES[i]);
            }
        }
    }
}
