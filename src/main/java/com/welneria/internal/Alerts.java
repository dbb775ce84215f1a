package com.welneria.internal;

import org.jetbrains.annotations.Nls;

/**
 * Shows alerts through the handler that the installed application sets; before that they go to
 * stderr.
 */
public class Alerts {
  private static AlertHandler handler;

  public static void setHandler(AlertHandler alertHandler) {
    handler = alertHandler;
  }

  public static void show(@Nls String title, @Nls String message, AlertHandler.Level level) {
    if (handler != null) {
      handler.show(title, message, level);
    } else {
      System.err.println(level + ": " + title + (message == null ? "" : ": " + message));
    }
  }
}
