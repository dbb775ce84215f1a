package com.install4j.core.config;

/**
 * Windows support files that go next to the executable. They are needed when the launcher runtime
 * is not bundled into the executable.
 */
public class WindowsSettings {
    private final BaseProject project;

    WindowsSettings(BaseProject project) {
        this.project = project;
    }

    public boolean isEnabled() {
        return !project.getJreSettings().isBundleRuntime();
    }

    /**
     * The name of the runtime launcher for the architecture of the executable.
     */
    public String getLauncherKind() {
        return "runtime" + project.getExecutableOverride().getArchitecture().getFileSuffix();
    }
}
