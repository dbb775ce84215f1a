package com.welneria.internal.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows a file path in a text field; the user may edit it only if the panel is editable.
 */
public class FileChooserPanel extends JPanel {
  private final JTextField textField = new JTextField();

  public FileChooserPanel(boolean editable) {
    super(new BorderLayout());
    textField.setEditable(editable);
    add(textField, BorderLayout.CENTER);
  }

  public JTextField getTextField() {
    return textField;
  }

  public void setPath(String path) {
    textField.setText(path);
    textField.setCaretPosition(0);
  }
}
