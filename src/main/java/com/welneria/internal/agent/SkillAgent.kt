/*
 * Enumerates the supported agents. Each entry pairs a message key for its display label with a
 * project-scope flag, and builds its own installer for a bundle. The flag is kept apart from each
 * installer's scopes set, yet for every entry here the two agree: entries marked false build
 * installers limited to global scope.
 */
package com.welneria.internal.agent

import com.welneria.internal.gui.Messages

/**
 * labelKey is protected so that entry bodies such as GENERIC's can read it in their own toString.
 */
enum class SkillAgent(protected val labelKey: String, private val projectScopeAvailable: Boolean) {
    GENERIC("agent.skill.generic.label", false) {
        override fun createInstaller(settings: SkillBundle) = GenericInstaller(this, settings)
        // Square brackets set the generic entry's label apart from the named agents.
        override fun toString(): String = "[${Messages.get(labelKey)}]"
    },
    CLAUDE_CODE("agent.skill.claude_code.label", true) {
        override fun createInstaller(settings: SkillBundle) = ClaudeCodeInstaller(this, settings)
    },
    CLAUDE_DESKTOP("agent.skill.claude_desktop.label", false) {
        override fun createInstaller(settings: SkillBundle) = ClaudeDesktopInstaller(this, settings)
    },
    CURSOR("agent.skill.cursor.label", true) {
        override fun createInstaller(settings: SkillBundle) = CursorInstaller(this, settings)
    },
    CODEX("agent.skill.codex.label", true) {
        override fun createInstaller(settings: SkillBundle) = CodexInstaller(this, settings)
    },
    GEMINI_CLI("agent.skill.gemini_cli.label", true) {
        override fun createInstaller(settings: SkillBundle) = GeminiCliInstaller(this, settings)
    },
    JUNIE("agent.skill.junie.label", false) {
        override fun createInstaller(settings: SkillBundle) = JunieInstaller(this, settings)
    },
    JUNIE_CLI("agent.skill.junie_cli.label", true) {
        override fun createInstaller(settings: SkillBundle) = JunieCliInstaller(this, settings)
    },
    OPENCODE("agent.skill.opencode.label", true) {
        override fun createInstaller(settings: SkillBundle) = OpenCodeInstaller(this, settings)
    };

    fun isProjectScopeAvailable(): Boolean = projectScopeAvailable

    abstract fun createInstaller(settings: SkillBundle): SkillInstaller

    override fun toString(): String = Messages.get(labelKey)
}
