package com.welneria.internal.gui;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Adds a component to a MigLayout panel together with a help marker that shows an HTML description
 * as its tool tip.
 */
public final class HelpDecorator {

  private HelpDecorator() {
  }

  public static void addWithHelp(JComponent component, JPanel panel, String description) {
    addWithHelpConstrained(component, "", panel, description);
  }

  public static void addWithHelpConstrained(JComponent component, String constraints, JPanel panel, String description) {
    panel.add(component, (constraints.isEmpty() ? "" : constraints + ", ") + "split 2");
    JLabel help = new JLabel("(?)");
    help.setToolTipText("<html>" + description + "</html>");
    help.getAccessibleContext().setAccessibleName(Messages.get("help.tooltip"));
    // The marker follows the component's enabled state only; a check box's selection plays no part.
    component.addPropertyChangeListener("enabled", e -> help.setEnabled(component.isEnabled()));
    help.setEnabled(component.isEnabled());
    panel.add(help, "aligny top");
  }
}
