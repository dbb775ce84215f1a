package com.welneria.internal.gui.laf;

import java.util.Locale;

import javax.swing.UIManager;

/**
 * Look and feel choice of the preferences.
 */
public enum LookAndFeelType {
  /**
   * The platform's look and feel on Windows and macOS, the cross-platform one elsewhere.
   */
  AUTO;

  String getClassName() {
    String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
    return os.startsWith("windows") || os.startsWith("mac")
        ? UIManager.getSystemLookAndFeelClassName()
        : UIManager.getCrossPlatformLookAndFeelClassName();
  }
}
