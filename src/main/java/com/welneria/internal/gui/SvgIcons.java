/*
 * Static access to the framework's icon folder: createIcon returns the shared cached instance,
 * createLargeIcon a new 32-pixel one, and either is null when the file is missing.
 */
package com.welneria.internal.gui;

/**
 * The framework's SVG icons, under com/welneria/internal/gui/svg/.
 */
public final class SvgIcons {
  /**
   * Declared before TIP and WEBSITE because static fields initialise in order and those call
   * createIcon.
   */
  private static final SvgResources RESOURCES = new SvgResources("com/welneria/internal/gui/svg/");

  public static final SvgIcon TIP = createIcon("tip.svg");
  public static final SvgIcon WEBSITE = createIcon("website.svg");

  private SvgIcons() {
  }

  public static SvgIcon createIcon(String name) {
    return RESOURCES.getIcon(name);
  }

  public static SvgIcon createLargeIcon(String name) {
    return RESOURCES.getSizedIcon(name, SvgResources.LARGE_SIZE);
  }
}
