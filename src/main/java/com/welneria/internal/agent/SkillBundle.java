package com.welneria.internal.agent;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A skill to install: the folder whose contents are copied, the name of the skill directory
 * created for it, and the tokens replaced in its text files, in map order.
 */
public class SkillBundle {
  private final String dirName;
  private final File sourceDir;
  private final Map<String, String> replacements;
  private final String description;

  public SkillBundle(String dirName, File sourceDir, Map<String, String> replacements, String description) {
    this.dirName = dirName;
    this.sourceDir = sourceDir;
    this.replacements = new LinkedHashMap<>(replacements);
    this.description = description;
  }

  public String getDirName() {
    return dirName;
  }

  public File getSourceDir() {
    return sourceDir;
  }

  public Map<String, String> getReplacements() {
    return replacements;
  }

  public String getDescription() {
    return description;
  }
}
