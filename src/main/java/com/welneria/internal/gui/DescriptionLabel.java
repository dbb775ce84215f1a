/*
 * Read-only HTML pane styled as a smaller, dimmed label, sized through InfoLabel.wrappedSize so
 * its text wraps to the width the layout gives it. A change to any described component's enabled
 * property recomputes the pane's enabled state as an OR over all of them, and a width change
 * triggers a new layout so the wrapped height follows.
 */
package com.welneria.internal.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.UIManager;

/**
 * Wrapping HTML help text under the components it describes; it is enabled while any of them is.
 */
public class DescriptionLabel extends JEditorPane {

  public DescriptionLabel(String html, JComponent... components) {
    super("text/html", "<html>" + html + "</html>");
    // Makes the HTML use the font and foreground set below instead of its own defaults.
    putClientProperty(HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    Font font = UIManager.getFont("Label.font");
    // One point smaller than label text, e.g. 13 becomes 12.
    setFont(font.deriveFont(font.getSize2D() - 1));
    Color foreground = UIManager.getColor(ComponentStyler.DESCRIPTION_FOREGROUND);
    // Uses the colour derived by ComponentStyler.initTheme when that has run, else the look and
    // feel's disabled label colour.
    setForeground(foreground != null ? foreground : UIManager.getColor("Label.disabledForeground"));
    setEditable(false);
    setFocusable(false);
    setOpaque(false);
    setBorder(null);
    for (JComponent component : components) {
      component.addPropertyChangeListener("enabled", e -> updateEnabled(components));
    }
    // With no components the pane keeps its default enabled state.
    if (components.length > 0) {
      updateEnabled(components);
    }
  }

  private void updateEnabled(JComponent[] components) {
    boolean enabled = false;
    for (JComponent component : components) {
      enabled |= component.isEnabled();
    }
    setEnabled(enabled);
  }

  @Override
  public void setBounds(int x, int y, int width, int height) {
    boolean resized = width != getWidth();
    super.setBounds(x, y, width, height);
    if (resized) {
      revalidate();
    }
  }

  @Override
  public Dimension getPreferredSize() {
    return InfoLabel.wrappedSize(this);
  }

  @Override
  public Dimension getMinimumSize() {
    Dimension size = InfoLabel.wrappedSize(this);
    // Once laid out, the minimum width drops to 10 so a shrinking window can narrow and rewrap the
    // text; before that the full wrapped size lets pack pick a sensible width.
    return getWidth() > 0 ? new Dimension(10, size.height) : size;
  }
}
