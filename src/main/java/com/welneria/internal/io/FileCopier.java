package com.welneria.internal.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileCopier {
  private FileCopier() {
  }

  /**
   * Copies a file to target, or the contents of a directory into the directory target, recursively.
   * Existing files are replaced only when overwrite is set.
   */
  public static void copy(File source, File target, boolean overwrite) throws IOException {
    if (source.isDirectory()) {
      Files.createDirectories(target.toPath());
      File[] children = source.listFiles();
      if (children == null) {
        throw new IOException("Cannot list " + source);
      }
      for (File child : children) {
        copy(child, new File(target, child.getName()), overwrite);
      }
    } else if (overwrite || !target.exists()) {
      Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
    }
  }
}
