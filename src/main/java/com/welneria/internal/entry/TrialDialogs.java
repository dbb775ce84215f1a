package com.welneria.internal.entry;

import com.welneria.internal.Application;

import java.awt.Window;

public final class TrialDialogs {
  private TrialDialogs() {
  }

  /**
   * Tells the user that no evaluation key could be had, with the reason when there is one and the
   * page where a trial can be requested.
   */
  public static void showTrialUnavailable(Window owner, String url, Exception cause) {
    String message = Messages.get("trial.unavailable.message", url);
    if (cause != null && cause.getMessage() != null) {
      message = cause.getMessage() + "\n\n" + message;
    }
    Application.getInstance().showMessage(owner, Messages.get("trial.unavailable.alert"), message, 2);
  }
}
