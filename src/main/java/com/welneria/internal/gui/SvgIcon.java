/*
 * Loads an SVG document once with jsvg and paints it into the requested box, fixing the size at
 * construction from the arguments, the document or 16 pixels. Without a colour it renders straight
 * onto the target graphics; with one it renders into an offscreen image and recolours every
 * painted pixel. If the document fails to load, the icon keeps its size but paints nothing.
 */
package com.welneria.internal.gui;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.parser.SVGLoader;
import com.github.weisj.jsvg.view.FloatSize;
import com.github.weisj.jsvg.view.ViewBox;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Icon drawn from an SVG document, at its own size or at a given one, optionally in one colour.
 */
public class SvgIcon implements Icon {
  private static final int FALLBACK_SIZE = 16;
  private final SVGDocument document;
  private final int width;
  private final int height;
  private final Color color;

  /**
   * A width or height of 0 takes the document's own; a null color keeps the document's colours.
   */
  public SvgIcon(URL url, int width, int height, Color color) {
    document = new SVGLoader().load(url);
    FloatSize size = document != null ? document.size() : null;
    // A requested width of 0 with a document 23.6 wide gives 24; a document that failed to load
    // gives 16.
    this.width = width > 0 ? width : size != null ? Math.round(size.width) : FALLBACK_SIZE;
    this.height = height > 0 ? height : size != null ? Math.round(size.height) : FALLBACK_SIZE;
    this.color = color;
  }

  public void applyTo(Action action) {
    action.putValue(Action.SMALL_ICON, this);
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    if (document == null) {
      return;
    }
    if (color == null) {
      // Works on a copy so the rendering hint does not leak into the caller's graphics.
      Graphics2D g2 = (Graphics2D)g.create();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      document.render(c, g2, new ViewBox(x, y, width, height));
      g2.dispose();
      return;
    }
    // The new image starts fully transparent, so only the rendered shapes carry alpha.
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2 = image.createGraphics();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    document.render(c, g2, new ViewBox(0, 0, width, height));
    // SrcIn keeps each pixel's alpha and replaces its colour, so the fill tints only the drawn
    // shapes and antialiased edges stay partly transparent.
    g2.setComposite(AlphaComposite.SrcIn);
    g2.setColor(color);
    g2.fillRect(0, 0, width, height);
    g2.dispose();
    // Rendered at 0, 0 above, so the image is placed at x, y here.
    g.drawImage(image, x, y, null);
  }

  @Override
  public int getIconWidth() {
    return width;
  }

  @Override
  public int getIconHeight() {
    return height;
  }
}
