/*
 * Editor panel with one field for the splash screen image. It loads the unresolved file name from
 * the executable settings and saves the trimmed field text back. The browse button opens a file
 * chooser with the subclass's extensions and puts the chosen file into the field in the form
 * returned by toRelativeFile.
 */
package com.install4j.core.gui.components;

import com.install4j.editor.ConfigEditor;
import com.install4j.editor.EditorPanel;
import com.install4j.gui.editor.panels.PanelContext;
import com.welneria.internal.gui.BrowseFieldFactory;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Splash screen step: the image shown while the application starts; empty for none.
 */
public abstract class ImageChooserBase extends EditorPanel {
    private JTextField imageField;
    private JButton browseButton;

    protected ImageChooserBase(PanelContext context) {
        super((ConfigEditor) context, ImageChooserBase.class.getName());
        initialize();
    }

    /**
     * Passed to the file chooser together with the "Image files" description.
     */
    protected abstract String[] getExtensions();

    @Override
    protected String getTitle() {
        return "Configure splash screen";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == browseButton) {
            File file = BrowseFieldFactory.chooseFile(getOwnerWindow(), getLastDirectory(), "Choose splash screen image",
                    getExtensions(), "Image files");
            if (file != null) {
                setLastDirectory(file.getParentFile());
                // The field shows the path from toRelativeFile, which is the same text that
                // saveSettings stores.
                imageField.setText(getConfig().toRelativeFile(file).getPath());
            }
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        imageField = new JTextField();
        imageField.setName("splashScreenFile");
        browseButton = BrowseFieldFactory.createBrowseButton();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        browseButton.addActionListener(this);
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[][grow]"));
        panel.add(new JLabel("Image file:"));
        panel.add(BrowseFieldFactory.createBrowseField(imageField, browseButton), "growx");
        return panel;
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        // false loads the value as stored, with variables unresolved, so saving writes back what
        // was there.
        imageField.setText(getConfig().getExecutableOverride().getSplashScreenFile(false));
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        // Trimmed so stray spaces don't become part of the path; an empty field means no splash
        // screen.
        getConfig().getExecutableOverride().setSplashScreenFile(imageField.getText().trim());
    }
}
