// Stand-in for the launcher runtime library's file chooser (not served by a registry), over javax.swing.JFileChooser.
package com.install4j.runtime.filechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileChooser extends AbstractFileChooser<FileChooser> {
  private FileAccessMode mode = FileAccessMode.OPEN;

  public static FileChooser create() {
    return new FileChooser();
  }

  public FileChooser addFileFilter(FileFilter filter) {
    chooser.addChoosableFileFilter(filter);
    chooser.setFileFilter(filter);
    return this;
  }

  public FileChooser fileAccessMode(FileAccessMode mode) {
    this.mode = mode;
    return this;
  }

  public boolean select() {
    return show(mode == FileAccessMode.SAVE);
  }

  public File getSelectedFile() {
    return chooser.getSelectedFile();
  }
}
