package com.welneria.internal.gui;

import javax.swing.JButton;

/**
 * Gives a text button the mnemonic of its first letter.
 */
public final class ButtonDecorator {

  private ButtonDecorator() {
  }

  public static JButton decorate(JButton button) {
    String text = button.getText();
    if (text != null && !text.isEmpty()) {
      button.setMnemonic(text.charAt(0));
    }
    return button;
  }
}
