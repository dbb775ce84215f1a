package com.welneria.internal.gui;

import javax.swing.JLabel;

/**
 * Label whose text is an HTML fragment.
 */
public class HtmlLabel extends JLabel {

  public HtmlLabel(String html) {
    super("<html>" + html + "</html>");
  }
}
