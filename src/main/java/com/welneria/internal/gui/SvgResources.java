package com.welneria.internal.gui;

import java.awt.Color;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SVG icons under one class path folder. Every method returns null for an image that does not
 * exist.
 */
public class SvgResources {
  static final int LARGE_SIZE = 32;
  private final String folder;
  private final Map<String, SvgIcon> cache = new ConcurrentHashMap<>();

  /**
   * The folder is a class path resource path ending in a slash, e.g. "com/example/svg/".
   */
  public SvgResources(String folder) {
    this.folder = folder;
  }

  public URL getResource(String name) {
    return SvgResources.class.getClassLoader().getResource(folder + name);
  }

  /**
   * Shared instance at the image's own size.
   */
  public SvgIcon getIcon(String name) {
    return cached(folder + name);
  }

  /**
   * New instance at the image's own size.
   */
  public SvgIcon getSvgIcon(String name) {
    return create(getResource(name), 0, 0, null);
  }

  public SvgIcon getSizedIcon(String name, int sizeInPixels) {
    return getScaledIcon(name, sizeInPixels, sizeInPixels);
  }

  public SvgIcon getScaledIcon(String name, int width, int height) {
    return create(getResource(name), width, height, null);
  }

  /**
   * The image filled with one RGB colour where it is not transparent.
   */
  public SvgIcon getIconVariant(String name, int color) {
    return create(getResource(name), 0, 0, new Color(color));
  }

  /**
   * Shared instance of a class path resource given by its full path.
   */
  public SvgIcon getCachedIcon(String path) {
    return cached(path);
  }

  public SvgIcon getFileIcon(String path) {
    File file = new File(path);
    try {
      return file.isFile() ? create(file.toURI().toURL(), 0, 0, null) : null;
    } catch (MalformedURLException e) {
      return null;
    }
  }

  public IconSet getIconSet(String name) {
    SvgIcon icon = getIcon(name);
    return icon == null ? null : new IconSet(icon, getSizedIcon(name, LARGE_SIZE));
  }

  private SvgIcon cached(String path) {
    URL url = SvgResources.class.getClassLoader().getResource(path);
    return url == null ? null : cache.computeIfAbsent(path, p -> new SvgIcon(url, 0, 0, null));
  }

  private static SvgIcon create(URL url, int width, int height, Color color) {
    return url == null ? null : new SvgIcon(url, width, height, color);
  }
}
