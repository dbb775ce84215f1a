package com.welneria.internal.gui;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

/**
 * Marks the framework's own windows and finds the window that dialogs should be shown over.
 */
public interface AppWindows {

  /**
   * The focused application window, else the last shown one that is still showing; null if none.
   */
  static Window getActiveWindow() {
    Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    if (window != null) {
      return window;
    }
    Window[] windows = Window.getWindows();
    for (int i = windows.length - 1; i >= 0; i--) {
      if (windows[i].isShowing()) {
        return windows[i];
      }
    }
    return null;
  }
}
