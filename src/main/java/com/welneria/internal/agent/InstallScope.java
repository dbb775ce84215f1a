package com.welneria.internal.agent;

/**
 * Install scope for agent skill installation.
 */
public enum InstallScope {
  /**
   * performInstall falls back to GLOBAL when the agent offers no project scope.
   */
  GLOBAL,
  PROJECT
}
