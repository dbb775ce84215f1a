/*
 * Installs skill bundles only in the home .agents/skills directory.
 */
package com.welneria.internal.agent

class GenericInstaller(agent: SkillAgent, settings: SkillBundle) : DotAgentsInstaller(agent, settings) {

    override val scopes = setOf(InstallScope.GLOBAL)
}
