/*
 * Configures the shared builder to produce a single launcher executable. The fixed answers rule
 * out an installer, uninstaller, updater, bundled JRE, media file or signing, and
 * createsLauncherOnly returns true. Project data come from the MelmedorProject through getProject:
 * the version, icon path, Windows settings and the tuning attributes read by getBooleanOption.
 * When Windows settings are enabled, addSupportFiles adds the launcher and the i4jdel helper,
 * matching what JarListBuilder puts in the file list. The static helpers build a throwaway builder
 * only to compute paths.
 */
package com.melmedor.build;

import com.melmedor.MelmeDorApplication;
import com.melmedor.config.MelmedorProject;
import com.melmedor.config.GuiPreferences;
import com.install4j.core.BuildCallback;
import com.install4j.core.build.AbstractBuilder;
import com.install4j.core.build.BaseJarListBuilder;
import com.install4j.core.build.BuildException;
import com.install4j.core.config.BasePreferences;
import com.install4j.core.config.BaseProject;
import com.install4j.core.config.BaseExecutableSettings;
import com.install4j.core.config.WindowsSettings;
import com.install4j.core.config.jdk.JdkSettings;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ExecutableBuilder extends AbstractBuilder {
    public static File getOutputDirectory(MelmedorProject project) {
        // The builder uses testRun false and a null callback, and only getOutputDirectoryPath is
        // called on it.
        return new File(new ExecutableBuilder(project, false, null).getOutputDirectoryPath());
    }

    public static File getExecutableFile(MelmedorProject project) {
        // The executable name gets .exe appended; for example, a name of app gives app.exe inside
        // the output directory.
        return new File(getOutputDirectory(project), project.getExecutableSettings().getExecutableName(true) + ".exe");
    }

    public ExecutableBuilder(MelmedorProject project, boolean testRun, BuildCallback callbackHandler) {
        super(project, testRun, callbackHandler);
    }

    public MelmedorProject getProject() {
        // This calls super.getBuildProject because getBuildProject is overridden below to call
        // this method; calling the override would recurse forever.
        return (MelmedorProject) super.getBuildProject();
    }

    @Override
    protected String getProductName() {
        return MelmeDorApplication.APP_NAME;
    }

    @Override
    protected BasePreferences getPreferences() {
        return GuiPreferences.getInstance();
    }

    @Override
    protected String getVersion() {
        // This reflects a --release override, because applyOverrides writes that value into the
        // same version info.
        return getProject().getExecutableSettings().getVersionInfo().getVersion(true);
    }

    @Override
    protected BaseJarListBuilder createJarListBuilder(BaseProject project, BasePreferences preferences, String applicationName, String applicationVersion, JdkSettings.Filter jdkFilter) {
        return new JarListBuilder(project, preferences, applicationName,
                applicationVersion, jdkFilter);
    }

    @Override
    protected File getIconFile() throws IOException, BuildException {
        BaseExecutableSettings executableSettings = getProject().getExecutableSettings();

        File iconFile;
        // A blank or whitespace-only icon path means no icon and yields null. Any other path is
        // resolved through getFile and logged when verbose.
        if (!executableSettings.getIconPath(true).trim().isEmpty()) {
            callback.verbose("using icon file " + executableSettings.getIconPath(true));
            iconFile = getFile(executableSettings.getIconPath(true));
        } else
            iconFile = null;
        return iconFile;
    }

    @Override
    protected void addSupportFiles(List<File> supportingApplications) {
        WindowsSettings windowsSettings = getProject().getWindowsSettings();

        // With Windows settings disabled, no support files are added.
        if (windowsSettings.isEnabled()) {
        		BaseExecutableSettings executableSettings = getProject().getExecutableSettings();

            supportingApplications.add(MelmeDorApplication.getInstance().getLauncherFile(windowsSettings.getLauncherKind()));
            // The helper's name gets the architecture's file suffix appended. It is resolved one
            // level above the program directory, like the runtime library.
            supportingApplications.add(new File(MelmeDorApplication.getInstance().getProgramDirectory(), "../resource/i4jdel.exe" + executableSettings.getArchitecture().getFileSuffix()));
        }
    }

    @Override
    protected boolean createsLauncherOnly() {
        return true;
    }

    @Override
    protected boolean isInstallerBuild() {
        return false;
    }

    @Override
    protected boolean isUninstallerBuild() {
        return false;
    }

    @Override
    protected int getInstallerMode() {
        return 0;
    }

    @Override
    protected boolean isUpdater() {
        return false;
    }

    @Override
    protected boolean isAddOn() {
        return false;
    }

    @Override
    protected String getInstallerId() {
        return "";
    }

    @Override
    protected boolean isMultiPlatform() {
        return false;
    }

    @Override
    protected boolean isArchive() {
        return false;
    }

    @Override
    protected boolean isMediaFile() {
        return false;
    }

    /**
     * Each tuning option is read from the project attribute of the same name. When the attribute
     * is absent it falls back to the system property melmedor.<name>, which is false when unset.
     */
    @Override
    protected boolean preferAppData() {
        return getBooleanOption("preferAppData", Boolean.getBoolean("melmedor.preferAppData"));
    }

    @Override
    protected boolean isDebugBuild() {
        return false;
    }

    @Override
    protected boolean isSignedInstaller() {
        return false;
    }

    @Override
    protected String getDataFileName() {
        return "";
    }

    @Override
    protected boolean reducePath() {
        return getBooleanOption("reducePath", Boolean.getBoolean("melmedor.reducePath"));
    }

    @Override
    protected boolean ignoreJavaOptionsEnvVar() {
        return getBooleanOption("ignoreJavaOptionsEnvVar", Boolean.getBoolean("melmedor.ignoreJavaOptionsEnvVar"));
    }
    
    @Override
    protected boolean dontTestDirectoryLocations() {
        return getBooleanOption("dontTestDirectoryLocations", Boolean.getBoolean("melmedor.dontTestDirectoryLocations"));
    }

    @Override
    protected boolean removeGuardCf() {
    		return getBooleanOption("removeGuardCf", Boolean.getBoolean("melmedor.removeGuardCf"));
    }

    @Override
    protected JdkSettings.Filter getJdkFilter() {
    		return null;
    }
    
    @Override
    protected boolean bundlesJre() {
    		return false;
    }

    @Override
    protected boolean isJreDownload() {
    		return false;
    }

    @Override
    protected boolean isStaticBundle() {
    		return false;
    }

    @Override
    protected boolean noWindowsManifest() {
    		// This option falls back to install4j.noWindowsManifest rather than to an melmedor
    		// property.
    		return getBooleanOption("noWindowsManifest", Boolean.getBoolean("install4j.noWindowsManifest"));
    }
    
    /**
     * The project attribute takes precedence. The default passed in is read from its system
     * property on every call, so a property change is seen by the next call.
     */
    private boolean getBooleanOption(String name, boolean defaultValue) {
        return getProject().getBooleanAttribute(name, defaultValue);
    }
    
    /**
     * Returns the project cast to MelmedorProject through getProject.
     */
    @Override
    public BaseProject getBuildProject() {
        return getProject();
    }
}
