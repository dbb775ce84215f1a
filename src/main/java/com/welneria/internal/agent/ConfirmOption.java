/*
 * Answers for the leave-without-installing question; each constant holds a localized label, looked
 * up once when the enum loads, which toString returns for display.
 */
package com.welneria.internal.agent;

import com.welneria.internal.gui.Messages;

import org.jetbrains.annotations.Nls;

public enum ConfirmOption {
  YES_PROCEED(Messages.get("yes.proceed.action")),
  NO_STAY(Messages.get("no.stay.here.action"));

  @Nls
  private final String label;

  ConfirmOption(@Nls String label) {
    this.label = label;
  }

  public boolean isProceed() {
    return this == YES_PROCEED;
  }

  @Override
  public String toString() {
    return label;
  }
}
