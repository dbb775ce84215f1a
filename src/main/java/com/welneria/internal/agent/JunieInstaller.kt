/*
 * Installs skill bundles only in the home .junie/skills directory.
 */
package com.welneria.internal.agent

class JunieInstaller(agent: SkillAgent, settings: SkillBundle) : DotJunieInstaller(agent, settings) {

    override val scopes = setOf(InstallScope.GLOBAL)
}
