/*
 * Label showing its text underlined in dark blue with a hand cursor, taking its tool tip from the
 * action's short description and forwarding each mouse click to the action as an ACTION_PERFORMED
 * event from this label.
 */
package com.welneria.internal.gui;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JLabel;

/**
 * Underlined text that performs its action when clicked.
 */
public class LinkLabel extends JLabel {

  public LinkLabel(String text, Action action) {
    super("<html><u>" + text + "</u></html>");
    setForeground(java.awt.Color.BLUE.darker());
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    setToolTipText((String)action.getValue(Action.SHORT_DESCRIPTION));
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // The event carries no command string.
        action.actionPerformed(new ActionEvent(LinkLabel.this, ActionEvent.ACTION_PERFORMED, null));
      }
    });
  }
}
