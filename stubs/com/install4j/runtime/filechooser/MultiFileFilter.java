// Stand-in for the launcher runtime library's extension filter (not served by a registry).
package com.install4j.runtime.filechooser;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and files with one of the extensions (without dot, case-insensitive).
 */
public class MultiFileFilter extends FileFilter {
  private final String[] extensions;
  private final String description;

  public MultiFileFilter(String[] extensions, String description) {
    this.extensions = extensions;
    this.description = description;
  }

  @Override
  public boolean accept(File file) {
    if (file.isDirectory()) {
      return true;
    }
    String name = file.getName().toLowerCase(Locale.ROOT);
    for (String extension : extensions) {
      if (name.endsWith("." + extension.toLowerCase(Locale.ROOT))) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String getDescription() {
    return description;
  }
}
