/*
 * Editor panel for the native library directories. It copies the project's list into a list model
 * on load and back on save; in between, only the model changes. A directory typed into the field,
 * or filled in by the browse button, is added when Add is pressed or Enter is hit. Remove deletes
 * the selected entries. registerListeners and createPanel use the fields that createComponents
 * assigns.
 */
package com.install4j.core.gui.components;

import com.install4j.editor.ConfigEditor;
import com.install4j.editor.EditorPanel;
import com.install4j.gui.editor.panels.PanelContext;
import com.welneria.internal.gui.BrowseFieldFactory;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Native libraries step: the directories added to the native library path. A picked directory
 * goes through resolveFile before it is entered.
 */
public abstract class FileChooserBase extends EditorPanel {
    private DefaultListModel<String> directoryModel;
    private JList<String> directoryList;
    private JTextField directoryField;
    private JButton browseButton;
    private JButton addButton;
    private JButton removeButton;

    protected FileChooserBase(PanelContext context) {
        // The context is cast to ConfigEditor, so any other PanelContext fails here with a
        // ClassCastException.
        super((ConfigEditor) context, FileChooserBase.class.getName());
        initialize();
    }

    /**
     * Given the directory picked in the browse dialog; the getPath text of the result is what the
     * user then adds.
     */
    protected abstract File resolveFile(File f);

    @Override
    protected String getTitle() {
        return "Configure native libraries";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == browseButton) {
            File directory = BrowseFieldFactory.chooseDirectory(getOwnerWindow(), getLastDirectory(), "Choose native library directory");
            if (directory != null) {
                // The next dialog starts in the parent of the chosen directory, so sibling
                // directories are one step away.
                setLastDirectory(directory.getParentFile());
                // Browsing only fills the field; nothing is added until Add or Enter.
                directoryField.setText(resolveFile(directory).getPath());
            }
        } else if (source == addButton || source == directoryField) {
            String directory = directoryField.getText().trim();
            // Blank input is ignored, but duplicates are not checked, so the same directory can be
            // added twice.
            if (!directory.isEmpty()) {
                directoryModel.addElement(directory);
                directoryField.setText("");
            }
        } else if (source == removeButton) {
            // getSelectedValuesList returns a separate list, so removing from the model inside the
            // loop doesn't disturb the iteration.
            for (String directory : directoryList.getSelectedValuesList()) {
                directoryModel.removeElement(directory);
            }
        } else {
            // Events from any other source go to EditorPanel's handling.
            super.actionPerformed(e);
        }
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        directoryModel = new DefaultListModel<>();
        directoryList = new JList<>(directoryModel);
        directoryList.setName("nativeLibraryDirectories");
        directoryField = new JTextField();
        directoryField.setName("nativeLibraryDirectory");
        browseButton = BrowseFieldFactory.createBrowseButton();
        addButton = new JButton("Add");
        removeButton = new JButton("Remove");
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        browseButton.addActionListener(this);
        addButton.addActionListener(this);
        // Listening on the text field makes Enter act like Add.
        directoryField.addActionListener(this);
        removeButton.addActionListener(this);
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow][]"));
        panel.add(new JLabel("Directories with native libraries:"), "spanx");
        panel.add(new JScrollPane(directoryList), "grow, h 80:150");
        panel.add(removeButton, "top");
        panel.add(BrowseFieldFactory.createBrowseField(directoryField, browseButton), "growx");
        panel.add(addButton);
        return panel;
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        directoryModel.clear();
        directoryModel.addAll(getConfig().getJreSettings().getNativeLibraryDirectories());
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        List<String> directories = getConfig().getJreSettings().getNativeLibraryDirectories();
        directories.clear();
        // The project's list is cleared and refilled in the model's order rather than replaced,
        // since getNativeLibraryDirectories hands out the live list.
        directories.addAll(Collections.list(directoryModel.elements()));
    }
}
