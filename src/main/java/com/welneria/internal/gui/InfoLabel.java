package com.welneria.internal.gui;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

/**
 * Read-only plain text that wraps at word boundaries to the width it is given; line breaks in the
 * text are kept.
 */
public class InfoLabel extends JTextArea {
  private static final int DEFAULT_WIDTH = 400;

  public InfoLabel() {
    this("");
  }

  public InfoLabel(String text) {
    super(text);
    setLineWrap(true);
    setWrapStyleWord(true);
    setEditable(false);
    setFocusable(false);
    setOpaque(false);
    setBorder(null);
    setFont(UIManager.getFont("Label.font"));
  }

  @Override
  public Dimension getPreferredSize() {
    return wrappedSize(this);
  }

  /**
   * Full width until first laid out, so that packing gives a sensible size; narrow afterwards, so that
   * the text can rewrap when its window shrinks.
   */
  @Override
  public Dimension getMinimumSize() {
    Dimension size = wrappedSize(this);
    return getWidth() > 0 ? new Dimension(10, size.height) : size;
  }

  /**
   * A new width changes the wrapped height, so the container lays out again.
   */
  @Override
  public void setBounds(int x, int y, int width, int height) {
    boolean resized = width != getWidth();
    super.setBounds(x, y, width, height);
    if (resized) {
      revalidate();
    }
  }

  /**
   * Height for the current width, or for DEFAULT_WIDTH before the component is laid out.
   */
  static Dimension wrappedSize(JTextComponent component) {
    View view = component.getUI().getRootView(component);
    Insets insets = component.getInsets();
    int width = component.getWidth() - insets.left - insets.right;
    if (width <= 0) {
      width = DEFAULT_WIDTH;
    }
    view.setSize(width, Integer.MAX_VALUE);
    int height = (int)Math.ceil(view.getPreferredSpan(View.Y_AXIS));
    return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
  }
}
