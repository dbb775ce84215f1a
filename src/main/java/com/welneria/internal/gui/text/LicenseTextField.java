package com.welneria.internal.gui.text;

import javax.swing.JTextField;

/**
 * Text field of the licence entry and the wizard forms.
 */
public class LicenseTextField extends JTextField {
  public LicenseTextField() {
  }

  public LicenseTextField(int columns) {
    super(columns);
  }

  public LicenseTextField(String text) {
    super(text);
  }
}
