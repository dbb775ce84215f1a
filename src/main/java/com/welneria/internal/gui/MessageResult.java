package com.welneria.internal.gui;

/**
 * Yes/No answer of an option dialog; the constants' labels are the dialog's buttons.
 */
public enum MessageResult {
  YES("yes.action"),
  NO("no.action");

  private final String labelKey;

  MessageResult(String labelKey) {
    this.labelKey = labelKey;
  }

  public boolean isYes() {
    return this == YES;
  }

  @Override
  public String toString() {
    return Messages.get(labelKey);
  }
}
