package com.welneria.internal.gui.laf;

import com.install4j.core.config.BasePreferences;

import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Installs the look and feel that the preferences name.
 */
public final class LafManager {

  private LafManager() {
  }

  /**
   * With updateWindows, windows that are already open are switched over too. A look and feel that
   * cannot be installed leaves the current one.
   */
  public static void install(BasePreferences preferences, boolean updateWindows) {
    try {
      UIManager.setLookAndFeel(preferences.getLookAndFeel().getClassName());
    } catch (ReflectiveOperationException | UnsupportedLookAndFeelException e) {
      e.printStackTrace();
    }
    if (updateWindows) {
      for (Window window : Window.getWindows()) {
        SwingUtilities.updateComponentTreeUI(window);
      }
    }
  }
}
