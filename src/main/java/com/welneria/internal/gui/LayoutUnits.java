package com.welneria.internal.gui;

/**
 * Shared layout distances in pixels.
 */
public final class LayoutUnits {
  private static final int INDENT = 20;

  private LayoutUnits() {
  }

  /**
   * Left gap that puts a component under the text of a check box or radio button above it.
   */
  public static int getIndent() {
    return INDENT;
  }
}
