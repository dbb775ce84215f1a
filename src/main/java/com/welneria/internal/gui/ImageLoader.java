package com.welneria.internal.gui;

import java.awt.MediaTracker;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads bitmap icons.
 */
public final class ImageLoader {

  private ImageLoader() {
  }

  /**
   * Returns null if the resolver does not know the name or the image cannot be read.
   */
  public static Icon load(String name, ResourceLookup.Resolver resolver) {
    URL url = resolver.resolve(name);
    if (url == null) {
      return null;
    }
    ImageIcon icon = new ImageIcon(url);
    return icon.getImageLoadStatus() == MediaTracker.COMPLETE ? icon : null;
  }
}
