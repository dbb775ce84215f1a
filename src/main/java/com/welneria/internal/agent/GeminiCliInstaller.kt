/*
 * Installs skill bundles under .agents/skills, globally or inside a project.
 */
package com.welneria.internal.agent

class GeminiCliInstaller(agent: SkillAgent, settings: SkillBundle) : DotAgentsInstaller(agent, settings)
