package com.welneria.internal.gui;

import java.net.URL;

/**
 * Finding image resources by name.
 */
public interface ResourceLookup {

  /**
   * Maps a resource name to its location, or null if there is none.
   */
  @FunctionalInterface
  interface Resolver {
    URL resolve(String name);
  }
}
