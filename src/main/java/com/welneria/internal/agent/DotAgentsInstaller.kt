package com.welneria.internal.agent

import java.io.File

abstract class DotAgentsInstaller(agent: SkillAgent, settings: SkillBundle) : SkillInstaller(agent, settings) {

    /**
     * Default scopes; GenericInstaller narrows this to GLOBAL only.
     */
    override val scopes = setOf(InstallScope.GLOBAL, InstallScope.PROJECT)

    override fun resolveBaseDir(scope: InstallScope, projectDir: File?): File = when (scope) {
        // ~/.agents/skills/<bundle-name>/ (skill directory name always added by install())
        InstallScope.GLOBAL -> File(System.getProperty("user.home"), ".agents/skills")
        // .agents/skills/<bundle-name>/ (skill directory name always added by install())
        InstallScope.PROJECT -> {
            // Throws IllegalArgumentException when projectDir is null, before anything is created
            // on disk.
            require(projectDir != null) { "Project directory required for PROJECT scope" }
            File(projectDir, ".agents/skills")
        }
    }
}
