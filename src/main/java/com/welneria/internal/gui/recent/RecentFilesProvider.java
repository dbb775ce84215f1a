package com.welneria.internal.gui.recent;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The recent-files list behind a RecentFilesButton.
 */
public interface RecentFilesProvider {

  /**
   * Most recent first.
   */
  List<String> getRecentFiles();

  void clearRecentFiles();

  /**
   * The parameters come from getRecentFileParameters for the same entry.
   */
  void openRecentFile(String entry, @NotNull Map<String, String> parameters);

  @NotNull
  Map<String, String> getRecentFileParameters(String entry);
}
