// Stand-in for the launcher runtime library's file chooser API (not served by a registry):
// common builder part of FileChooser and DirectoryChooser, over javax.swing.JFileChooser.
package com.install4j.runtime.filechooser;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public abstract class AbstractFileChooser<T extends AbstractFileChooser<T>> {
  protected final JFileChooser chooser = new JFileChooser();
  private Component parent;

  @SuppressWarnings("unchecked")
  private T self() {
    return (T)this;
  }

  public T parent(Component parent) {
    this.parent = parent;
    return self();
  }

  public T currentDirectory(File directory) {
    chooser.setCurrentDirectory(directory);
    return self();
  }

  public T title(String title) {
    chooser.setDialogTitle(title);
    return self();
  }

  protected boolean show(boolean save) {
    return (save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent)) == JFileChooser.APPROVE_OPTION;
  }
}
