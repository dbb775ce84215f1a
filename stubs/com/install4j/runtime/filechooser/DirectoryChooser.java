// Stand-in for the launcher runtime library's directory chooser (not served by a registry), over javax.swing.JFileChooser.
package com.install4j.runtime.filechooser;

import java.io.File;

import javax.swing.JFileChooser;

public class DirectoryChooser extends AbstractFileChooser<DirectoryChooser> {

  public static DirectoryChooser create() {
    DirectoryChooser result = new DirectoryChooser();
    result.chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    return result;
  }

  public boolean select() {
    return show(false);
  }

  public File getSelectedDirectory() {
    return chooser.getSelectedFile();
  }
}
