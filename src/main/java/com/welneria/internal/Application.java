/*
 * Holds the single process-wide Application, an abstract FrameworkDelegate that concrete launchers
 * implement to supply dialogs, the main frame, the install directory and product details. install
 * runs once: it registers the delegate with FrameworkDelegate, tries a reflective hand-off to
 * another class, stores the static instance and routes Alerts through AlertBridge to showMessage.
 * The overridden hooks let the framework recognise its own windows, prepare an AppWindows before
 * an alert and ask before a file is overwritten. clearInstance resets both this class and
 * FrameworkDelegate, after which install may run again.
 */
package com.welneria.internal;

import com.welneria.internal.gui.AppDialog;
import com.welneria.internal.gui.AppWindows;
import com.welneria.internal.gui.MainFrame;
import com.welneria.internal.gui.Messages;
import com.welneria.internal.gui.MessageResult;
import com.install4j.api.launcher.Variables;
import com.install4j.runtime.util.CustomDialog;
import com.install4j.runtime.wizard.CustomFrame;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public abstract class Application extends FrameworkDelegate {
  private static Application instance;

  public static boolean hasInstance() {
    return instance != null;
  }

  /**
   * Returns Instance.
   */
  @NotNull
  public static Application getInstance() {
    return instance;
  }

  public static void clearInstance() {
    FrameworkDelegate.clearInstance();
    instance = null;
  }

  /**
   * Reads an install4j compiler variable, falling back to defaultValue only when the lookup throws
   * IOException.
   */
  public static String getCompilerVariableOr(String name, String defaultValue) {
    try {
      return Variables.getCompilerVariable(name);
    } catch (IOException e) {
      return defaultValue;
    }
  }

  @Override
  public boolean isFrameworkWindow(Window window) {
    // Both the app's own dialog and window types and install4j's custom dialog and frame count as
    // framework windows.
    return window instanceof AppDialog ||
        window instanceof AppWindows ||
        window instanceof CustomDialog ||
        window instanceof CustomFrame;
  }

  @Override
  public void beforeAlertOn(Window window) {
    if (window instanceof AppWindows w) {
      AppDialog.beforeAlert(w);
    }
  }

  @Override
  public boolean confirmOverwrite(Window window, File file) {
    // YES is the default and NO the cancel option; only a YES answer returns true.
    return showOptionDialog(window,
      Messages.get("confirm.overwrite.alert"),
      Messages.get("confirm.overwrite.message", file),
      MessageResult.YES,
      MessageResult.NO,
      JOptionPane.QUESTION_MESSAGE
    ).isYes();
  }

  public static void install(Application frameworkDelegate) {
    // A second install without clearInstance in between fails here.
    if (instance != null) {
      throw new RuntimeException();
    }

    FrameworkDelegate.setInstance(frameworkDelegate);
    try {
      // Builds a class name by removing a leading prefix, constructs that class with
      // FrameworkDelegate.class and this delegate, and passes the result to a static setter on a
      // second class; any Throwable is ignored and install continues.
      Class<?> cd = Class.forName("xyz.com.ejt.internal.ObfuscatedDelegate".replace("xyz.", ""));
      Object d = cd.getConstructor(Class.class, Object.class).newInstance(FrameworkDelegate.class, frameworkDelegate);
      Class.forName("xyz.com.ejt.internal.CommonApplicationServices".replace("xyz.", "")).getDeclaredMethod("setObfuscatedDelegate", cd).invoke(null, d);
    } catch (Throwable ignored) {
    }

    instance = frameworkDelegate;
    Alerts.setHandler(new AlertBridge(frameworkDelegate));
  }
  public abstract <E extends Enum<E>> E showOptionDialog(Component parent, @Nls String title, @Nls String text, E defaultOption, E cancelOption, int type);

  public abstract void showMessage(Component parent, @Nls String title, @Nls String message, int type);

  public abstract MainFrame getMainFrame();

  public abstract File getInstallDir();

  public abstract boolean isSilent();

  public abstract String getProductId();

  public abstract boolean isConsole();

  /**
   * Adapts alert calls to the delegate's showMessage, parenting each on the window AppWindows
   * reports as active.
   */
  private static class AlertBridge implements AlertHandler {
    private Application application;

    public AlertBridge(Application application) {
      this.application = application;
    }

    @Override
    public void show(@Nls String title, @Nls String message, AlertHandler.Level type) {
      application.showMessage(AppWindows.getActiveWindow(), title, message, toMessageType(type));
    }

    private int toMessageType(AlertHandler.Level type) {
      return switch (type) {
        case ERROR -> JOptionPane.ERROR_MESSAGE;
        case WARNING -> JOptionPane.WARNING_MESSAGE;
        case INFO -> JOptionPane.INFORMATION_MESSAGE;
      };
    }
  }
}
