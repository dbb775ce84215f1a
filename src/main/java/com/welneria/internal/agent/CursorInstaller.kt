/*
 * Installs skill bundles into .agents/skills, either globally or per project.
 */
package com.welneria.internal.agent

class CursorInstaller(agent: SkillAgent, settings: SkillBundle) : DotAgentsInstaller(agent, settings)
