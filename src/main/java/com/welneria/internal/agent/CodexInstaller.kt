/*
 * Installs skill bundles under .agents/skills, in global or project scope.
 */
package com.welneria.internal.agent

class CodexInstaller(agent: SkillAgent, settings: SkillBundle) : DotAgentsInstaller(agent, settings)
