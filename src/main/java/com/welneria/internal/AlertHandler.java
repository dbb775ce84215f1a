/*
 * Receives alerts, each with a title, a message and a severity level.
 */
package com.welneria.internal;

import org.jetbrains.annotations.Nls;

public interface AlertHandler {
  enum Level {
    ERROR, WARNING, INFO
  }

  void show(@Nls String title, @Nls String message, Level type);
}
