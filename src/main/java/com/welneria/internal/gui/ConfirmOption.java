package com.welneria.internal.gui;

/**
 * Proceed/Cancel answer of an option dialog; the constants' labels are the dialog's buttons.
 */
public enum ConfirmOption {
  PROCEED("proceed.action"),
  CANCEL("cancel.action");

  private final String labelKey;

  ConfirmOption(String labelKey) {
    this.labelKey = labelKey;
  }

  public boolean isAffirmative() {
    return this == PROCEED;
  }

  @Override
  public String toString() {
    return Messages.get(labelKey);
  }
}
