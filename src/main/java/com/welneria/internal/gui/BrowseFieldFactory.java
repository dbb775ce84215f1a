/*
 * Assembles a text field with a browse button to its right and opens the install4j directory and
 * file choosers. The factory methods only build components and no listener links the button to a
 * chooser, so callers attach that themselves and put a chosen file's path into the field.
 */
package com.welneria.internal.gui;

import com.install4j.runtime.filechooser.DirectoryChooser;
import com.install4j.runtime.filechooser.FileChooser;
import com.install4j.runtime.filechooser.MultiFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Text fields with a browse button, and the choosers behind them.
 */
public final class BrowseFieldFactory {

  private BrowseFieldFactory() {
  }

  public static JButton createBrowseButton() {
    JButton button = new JButton(Messages.get("browse.action"));
    button.setToolTipText(Messages.get("browse.tooltip"));
    return button;
  }

  public static JComponent createBrowseField(JTextField field, JButton browseButton) {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(field, BorderLayout.CENTER);
    panel.add(browseButton, BorderLayout.EAST);
    return panel;
  }

  /**
   * Returns null when the user cancels.
   */
  public static File chooseDirectory(Component parent, File start, String title) {
    // The builder sets parent window, starting directory and title; select returns false on
    // cancel, which becomes null here.
    DirectoryChooser chooser = DirectoryChooser.create().parent(parent).currentDirectory(start).title(title);
    return chooser.select() ? chooser.getSelectedDirectory() : null;
  }

  /**
   * Offers files with one of the extensions (without dot); returns null when the user cancels.
   */
  public static File chooseFile(Component parent, File start, String title, String[] extensions, String description) {
    // One MultiFileFilter holds all given extensions under the single description.
    FileChooser chooser = FileChooser.create().parent(parent).currentDirectory(start).title(title)
        .addFileFilter(new MultiFileFilter(extensions, description));
    return chooser.select() ? chooser.getSelectedFile() : null;
  }
}
