package com.welneria.internal.gui.laf;

/**
 * Font choice of the preferences.
 */
public enum FontType {
  /**
   * The fonts of the look and feel.
   */
  DEFAULT_FONT
}
