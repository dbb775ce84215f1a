// Stand-in for the launcher runtime library's file chooser mode (not served by a registry).
package com.install4j.runtime.filechooser;

public enum FileAccessMode {
  OPEN,
  SAVE
}
