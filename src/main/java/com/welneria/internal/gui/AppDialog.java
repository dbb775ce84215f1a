package com.welneria.internal.gui;

import java.awt.Cursor;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * Modal dialog of the framework.
 */
public class AppDialog extends JDialog implements AppWindows {

  public AppDialog(Window owner) {
    super(owner, ModalityType.APPLICATION_MODAL);
  }

  /**
   * An alert shown over a framework window must not sit behind it or under a wait cursor.
   */
  public static void beforeAlert(AppWindows window) {
    Window w = (Window)window;
    w.setCursor(Cursor.getDefaultCursor());
    if (w.isShowing()) {
      w.toFront();
    }
  }
}
