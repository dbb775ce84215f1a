/*
 * Installs skill bundles under .junie/skills, in global or project scope.
 */
package com.welneria.internal.agent

class JunieCliInstaller(agent: SkillAgent, settings: SkillBundle) : DotJunieInstaller(agent, settings)
