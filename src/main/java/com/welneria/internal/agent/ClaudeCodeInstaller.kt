/*
 * Installs skill bundles under .claude/skills, in global or project scope.
 */
package com.welneria.internal.agent

class ClaudeCodeInstaller(agent: SkillAgent, settings: SkillBundle) : DotClaudeInstaller(agent, settings)
