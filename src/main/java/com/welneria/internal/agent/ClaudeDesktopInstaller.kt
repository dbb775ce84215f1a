/*
 * Installs skill bundles only in the home .claude/skills directory.
 */
package com.welneria.internal.agent

class ClaudeDesktopInstaller(agent: SkillAgent, settings: SkillBundle) : DotClaudeInstaller(agent, settings) {

    override val scopes = setOf(InstallScope.GLOBAL)
}
