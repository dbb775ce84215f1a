package com.welneria.internal.agent

import com.welneria.internal.io.FileCopier
import com.welneria.internal.gui.Messages
import java.io.File

abstract class SkillInstaller(
    val agent: SkillAgent,
    protected val settings: SkillBundle
) {
    /**
     * Scopes this installer offers; subclasses override the set to add or drop PROJECT.
     */
    abstract val scopes: Set<InstallScope>

    /**
     * Returns the base directory for skill installation, not including the
     * skill directory name itself.
     */
    abstract fun resolveBaseDir(scope: InstallScope, projectDir: File?): File

    /**
     * Copies the bundle contents to the destination directory resolved from the
     * given scope and project directory. A skill subdirectory named after the
     * bundle is always created within that base directory.
     *
     * @return the resolved skill installation directory
     */
    fun install(scope: InstallScope, projectDir: File?): File {
        // Runs outside the try, so a missing project directory surfaces as the unwrapped require
        // failure.
        val baseDir = resolveBaseDir(scope, projectDir)
        val dirName = settings.dirName
        // Resolves symlinks and ".." so the returned path and the error message show the real
        // location; falls back to the raw path.
        val targetDir = baseDir.resolve(dirName).canonicalize()
        try {
            targetDir.mkdirs()
            // Clears old contents first so files dropped from the bundle don't linger; listFiles
            // returns null when no directory exists.
            targetDir.listFiles()?.forEach { file ->
                if (file.isDirectory) {
                    file.deleteRecursively()
                } else {
                    file.delete()
                }
            }
            FileCopier.copy(settings.sourceDir, targetDir, true)
            substituteVariables(targetDir)
        } catch (e: Exception) {
            e.printStackTrace()
            throw RuntimeException("${Messages.get("agent.skill.install.error.message", targetDir.absolutePath)}:\n${e.message ?: e::class.java.simpleName}")
        }
        return targetDir
    }

    private fun substituteVariables(targetDir: File) {
        if (settings.replacements.isEmpty()) return
        targetDir.walkTopDown()
            .filter { it.isFile && it.isInstallableFile() }
            .forEach { file ->
                val text = file.readText()
                // Tokens are replaced in map order, each on the previous result: {A→B, B→C} can
                // turn A into C.
                val substituted = settings.replacements.entries.fold(text) { acc, (token, value) ->
                    acc.replace(token, value)
                }
                if (substituted != text) file.writeText(substituted)
            }
    }

    /**
     * Case-insensitive; files without one of these extensions are copied unchanged.
     */
    private fun File.isInstallableFile(): Boolean =
        extension.lowercase() in setOf(
            "md", "txt", "yml", "yaml", "json", "toml", "xml", "xsd", "html", "css",
            "properties", "gradle", "kt", "kts", "java"
        )

    /** Returns the canonical form of this path, or this path if it cannot be resolved. */
    private fun File.canonicalize(): File = try {
        canonicalFile
    } catch (_: Exception) {
        this
    }
}
