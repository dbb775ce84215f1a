/*
 * Holds one process-wide delegate in a static field, through which framework code asks the running
 * application about windows, icons, names, settings locations and modes. setInstance and
 * clearInstance are package-private, so only classes in this package install or remove it.
 * getInstance returns null before installation or after clearing.
 */
package com.welneria.internal;

import com.welneria.internal.gui.GuiContext;

import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.util.List;

/**
 * What the shared framework asks of the running application.
 */
public abstract class FrameworkDelegate {
  private static FrameworkDelegate instance;

  public static FrameworkDelegate getInstance() {
    return instance;
  }

  static void setInstance(FrameworkDelegate delegate) {
    instance = delegate;
  }

  static void clearInstance() {
    instance = null;
  }

  public abstract boolean isFrameworkWindow(Window window);

  public abstract void beforeAlertOn(Window window);

  public abstract boolean confirmOverwrite(Window window, File file);

  public abstract GuiContext getGuiContext();

  public abstract List<? extends Image> getWindowImageIcons();

  public abstract String getApplicationName();

  public abstract String getPreferenceRootPath();

  public abstract File getSettingsDirectory();

  public abstract boolean isInstaller();

  public abstract String getProductUrl();

  public abstract boolean isGui();

  public abstract boolean isEvaluationActive();
}
