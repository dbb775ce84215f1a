package com.welneria.internal.gui;

import java.awt.Color;
import java.awt.Toolkit;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

/**
 * Look-and-feel defaults and small styling and wiring helpers for components.
 */
public final class ComponentStyler {
  /**
   * UI default holding the text colour of description labels.
   */
  public static final String DESCRIPTION_FOREGROUND = "welneria.descriptionForeground";
  private static final String SIZE_VARIANT = "JComponent.sizeVariant";

  private ComponentStyler() {
  }

  /**
   * Help texts shown as tool tips are long, so they stay up until the mouse leaves.
   */
  public static void initDefaults() {
    ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
  }

  /**
   * Derives the description text colour from the installed look and feel: the label colour
   * half-way towards the panel background.
   */
  public static void initTheme() {
    Color foreground = UIManager.getColor("Label.foreground");
    Color background = UIManager.getColor("Panel.background");
    if (foreground != null && background != null) {
      UIManager.put(DESCRIPTION_FOREGROUND, new Color((foreground.getRed() + background.getRed()) / 2,
          (foreground.getGreen() + background.getGreen()) / 2, (foreground.getBlue() + background.getBlue()) / 2));
    }
  }

  /**
   * Lays windows out while they are resized, so wrapped texts follow the new width.
   */
  public static void beforeShowingWindow() {
    Toolkit.getDefaultToolkit().setDynamicLayout(true);
  }

  public static void applyDefaultStyle(JComponent component) {
    component.putClientProperty(SIZE_VARIANT, "regular");
  }

  public static void applyCompactStyle(JComponent component) {
    component.putClientProperty(SIZE_VARIANT, "small");
  }

  /**
   * The label names the component for accessibility and mnemonics and is enabled with it.
   */
  public static <T extends JLabel> T attachLabel(T label, JComponent component) {
    label.setLabelFor(component);
    return bindEnabled(label, component);
  }

  public static JPanel createTitledPanel(String title) {
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createTitledBorder(title));
    return panel;
  }

  /**
   * The target is enabled while the button is both enabled and selected.
   */
  public static <T extends JComponent> T bindEnabled(T target, ButtonModel source) {
    ChangeListener listener = e -> target.setEnabled(source.isEnabled() && source.isSelected());
    source.addChangeListener(listener);
    listener.stateChanged(null);
    return target;
  }

  /**
   * A button source works as its model; any other source passes on its enabled state.
   */
  public static <T extends JComponent> T bindEnabled(T target, JComponent source) {
    if (source instanceof AbstractButton button) {
      return bindEnabled(target, button.getModel());
    }
    source.addPropertyChangeListener("enabled", e -> target.setEnabled(source.isEnabled()));
    target.setEnabled(source.isEnabled());
    return target;
  }
}
