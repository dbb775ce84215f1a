/*
 * Installs skill bundles into .agents/skills, globally or for one project.
 */
package com.welneria.internal.agent

class OpenCodeInstaller(agent: SkillAgent, settings: SkillBundle) : DotAgentsInstaller(agent, settings)
