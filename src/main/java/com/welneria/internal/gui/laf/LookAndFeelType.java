package com.welneria.internal.gui.laf;

import com.install4j.api.Util;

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
    return Util.isWindows() || Util.isMacOS()
        ? UIManager.getSystemLookAndFeelClassName()
        : UIManager.getCrossPlatformLookAndFeelClassName();
  }
}
