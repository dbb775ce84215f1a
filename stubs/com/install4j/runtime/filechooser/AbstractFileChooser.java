// Stand-in for the launcher runtime library's file chooser API (not served by a registry):
// common builder part of FileChooser and DirectoryChooser, over javax.swing.JFileChooser.
package com.install4j.runtime.filechooser;

import com.welneria.internal.FrameworkDelegate;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

public abstract class AbstractFileChooser<T extends AbstractFileChooser<T>> {
  protected final JFileChooser chooser = new JFileChooser() {
    /**
     * A save dialog takes an existing file only when the framework delegate confirms the overwrite;
     * otherwise it stays open.
     */
    @Override
    public void approveSelection() {
      File file = getSelectedFile();
      if (getDialogType() != SAVE_DIALOG || !file.exists() || FrameworkDelegate.getInstance().confirmOverwrite(SwingUtilities.getWindowAncestor(this), file)) {
        super.approveSelection();
      }
    }
  };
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
