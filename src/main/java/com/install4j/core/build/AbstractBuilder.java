/*
 * Turns a project's executable settings into a launcher executable and copies its support files
 * beside it. build first validates every input it needs, then asks the subclass's jar list builder
 * for the class path and fills the launcher configuration. Output is written only after that, so a
 * missing input fails before any file is touched. Messages go to the callback, and progress bars
 * are driven only when it is a ProgressListener. cancel may be called from another thread; it
 * takes effect at the next checkCancelled between steps.
 */
package com.install4j.core.build;

import com.install4j.core.BaseApplication;
import com.install4j.core.BuildCallback;
import com.install4j.core.ProgressListener;
import com.install4j.core.config.BaseExecutableSettings;
import com.install4j.core.config.BasePreferences;
import com.install4j.core.config.BaseProject;
import com.install4j.core.config.LaunchType;
import com.install4j.core.config.WrapperType;
import com.install4j.core.config.jdk.JdkSettings;
import com.install4j.core.config.model.LauncherMessage;
import com.install4j.core.config.settings.JreSettings;
import com.install4j.core.files.FileResolver;
import com.install4j.internal.config.export.ScanDirectoryLocation;
import com.install4j.internal.config.export.entries.ArchiveLocation;
import com.install4j.internal.config.export.entries.DirectoryLocation;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;

/**
 * Builds the launcher executable {@code <output dir>/<executable name>.exe} of a project.
 * <p>
 * The file holds the launcher for the executable type and architecture, then the embedded files
 * back to back (the class path archives in JAR-in-EXE mode, the runtime library when it is
 * bundled, the custom icon, the splash screen), then a line {@link #CONFIG_MARKER}, then the launcher configuration
 * in {@link Properties} format (ISO 8859-1). Each embedded file is described there by
 * {@code embedded.<n>.name}, {@code embedded.<n>.offset} (from the start of the file) and
 * {@code embedded.<n>.length}; {@code embedded.count} gives their number. List values
 * ({@code classpath}, {@code jre.searchSequence}, {@code nativeLibraryDirectories}) are separated by {@code ;}.
 */
public abstract class AbstractBuilder {
    /**
     * Written on its own line between the embedded files and the configuration, so the launcher
     * can find where the properties start.
     */
    public static final String CONFIG_MARKER = "#melmedor-launcher-configuration";
    /**
     * The embedded name used for the bundled runtime library.
     */
    private static final String RUNTIME_LIBRARY = "exe4jlib.jar";

    private final BaseProject project;
    private final boolean testRun;
    protected final BuildCallback callback;
    /**
     * Volatile because cancel is called from another thread while build runs.
     */
    private volatile boolean cancelled;

    protected AbstractBuilder(BaseProject project, boolean testRun, BuildCallback callback) {
        this.project = project;
        this.testRun = testRun;
        this.callback = callback;
    }

    public BaseProject getBuildProject() {
        return project;
    }

    public void cancel() {
        cancelled = true;
    }

    public void compile() throws BuildException, InterruptedException {
        File executableFile = build();
        // A test run still reports the path that would have been written.
        callback.info(testRun ? "Test run finished, " + executableFile + " was not written." : "Wrote " + executableFile);
    }

    /**
     * Checks the project and writes the executable and its support files; a test run goes through
     * the same steps without writing anything.
     */
    public File build() throws BuildException, InterruptedException {
        BaseExecutableSettings settings = project.getExecutableOverride();
        JreSettings jreSettings = settings.getJreSettings();
        progress("Checking project", 0);
        // A main class of only spaces counts as missing.
        if (jreSettings.getMainClass(true).trim().isEmpty()) {
            throw new BuildException("No main class has been specified.");
        }
        Map<String, File> embedded = new LinkedHashMap<>();
        // Always run so that class path entries are validated; the archives are embedded only in
        // JAR-in-EXE mode.
        Map<String, File> archives = checkClassPath(settings.getWrapperType() == WrapperType.EMBED);
        if (settings.getWrapperType() == WrapperType.EMBED) {
            // Insertion order fixes the order of the embedded files and their offsets: archives,
            // runtime library, icon, splash screen. A later entry whose name is already present
            // replaces the earlier file but keeps its place.
            embedded.putAll(archives);
        }
        if (jreSettings.isBundleRuntime()) {
            // getRuntimeLibraryFile delegates to the subclass's getRuntimeLibrary.
            embedded.put(RUNTIME_LIBRARY, checkExists(BaseApplication.getApplication().getRuntimeLibraryFile(), "runtime library"));
        }
        File iconFile = null;
        if (settings.isCustomIcon()) {
            try {
                iconFile = getIconFile();
            } catch (IOException e) {
                throw new BuildException("The icon file " + settings.getIconPath(true) + " cannot be read: " + e.getMessage(), e);
            }
            // getIconFile may return null when no icon path is set, which ends the build here.
            if (iconFile == null) {
                throw new BuildException("No icon file has been specified.");
            }
            iconFile = checkExists(iconFile, "icon file");
            // Embedded under the bare file name, which the icon property in createConfig repeats
            // so the launcher can match the two.
            embedded.put(iconFile.getName(), iconFile);
        }
        File splashFile = null;
        if (!settings.getSplashScreenFile(true).trim().isEmpty()) {
            splashFile = checkExists(FileResolver.resolveLocation(project, settings.getSplashScreenFile(true)), "splash screen file");
            embedded.put(splashFile.getName(), splashFile);
        }
        // The launcher name is the executable type's constant name lower-cased with Locale.ROOT,
        // followed by the architecture's file suffix; getLauncherFile then adds resource/launcher/
        // and .exe under the install directory.
        File launcher = checkExists(BaseApplication.getApplication().getLauncherFile(
                settings.getExecutableType().name().toLowerCase(Locale.ROOT) + settings.getArchitecture().getFileSuffix()), "launcher");
        List<File> supportFiles = new ArrayList<>();
        addSupportFiles(supportFiles);
        // Each support file is replaced by its normalised path and checked before anything is
        // written, so a missing one fails the build with no output created.
        for (int i = 0; i < supportFiles.size(); i++) {
            supportFiles.set(i, checkExists(supportFiles.get(i), "support file"));
        }
        checkCancelled();

        progress("Creating class path", 0.1f);
        String applicationName = project.getLauncherOverride().getName(true);
        // The class path in the configuration comes from the jar list builder; the archive map
        // from checkClassPath is used only for embedding.
        List<String> classPath = createJarListBuilder(project, getPreferences(), applicationName, getVersion(), getJdkFilter()).createFileList();
        // The configuration is built without the embedded entries; writeExecutable adds the
        // embedded keys once the offsets are known.
        Properties config = createConfig(settings, applicationName, classPath, iconFile, splashFile);
        checkCancelled();

        File outputDirectory = new File(getOutputDirectoryPath());
        File executableFile = new File(outputDirectory, settings.getExecutableName(true) + ".exe");
        // A test run has already done every check and built the configuration, but creates neither
        // the directory nor any file.
        if (testRun) {
            progress("Test run: not writing " + executableFile, 1);
        } else {
            if (!outputDirectory.isDirectory() && !outputDirectory.mkdirs()) {
                throw new BuildException("The output directory " + outputDirectory + " cannot be created.");
            }
            writeExecutable(executableFile, launcher, embedded, config);
            copySupportFiles(supportFiles, outputDirectory);
            progress("Finished", 1);
        }
        // Called in both test and real runs, after the last progress step.
        if (callback instanceof ProgressListener listener) {
            listener.finishProgress();
        }
        return executableFile;
    }

    /**
     * The distribution source directory, with the executable directory below it except in
     * JAR-in-EXE mode; the application's output directory override replaces both.
     */
    public String getOutputDirectoryPath() {
        // BaseApplication returns null here, so only a subclass that overrides it replaces the
        // computed path.
        String override = BaseApplication.getApplication().getOutputDirectoryOverride();
        if (override != null) {
            return override;
        }
        BaseExecutableSettings settings = project.getExecutableOverride();
        File directory = FileResolver.resolveDirectory(project.getLauncherOverride().getDistributionDirectory(), project);
        String executableDirectory = settings.getExecutableDirectory(true);
        // With distribution directory /out and executable directory bin the result is /out/bin; in
        // JAR-in-EXE mode, or with an empty executable directory, it stays /out.
        if (settings.getWrapperType() != WrapperType.EMBED && !executableDirectory.isEmpty()) {
            directory = new File(directory, executableDirectory);
        }
        // Normalising removes "." and ".." steps, so /out/./bin becomes /out/bin.
        return directory.toPath().normalize().toString();
    }

    protected File getFile(String path) throws IOException {
        return FileResolver.resolveLocation(project, path).getCanonicalFile();
    }

    /**
     * Resolves and checks the class path entries; returns the archives by the name the class path
     * gives them.
     */
    private Map<String, File> checkClassPath(boolean embed) throws BuildException {
        Map<String, File> archives = new LinkedHashMap<>();
        // Reads the class path of project.getJreSettings(), and only directory and archive entries
        // are handled; other entry types are passed over.
        for (Object entry : project.getJreSettings().getClassPath().getEntries(false)) {
            if (entry instanceof DirectoryLocation directory) {
                String location = directory.getLocation(true);
                File file = FileResolver.resolveLocation(project, location);
                // The rejection comes after resolving but before any existence check, so in
                // JAR-in-EXE mode any directory entry fails the build.
                if (embed) {
                    throw new BuildException("The directory " + location + " in the class path is not supported in JAR in EXE mode.");
                }
                // The subclass can turn off the existence check for class path directories.
                if (!dontTestDirectoryLocations() && !file.isDirectory()) {
                    throw new BuildException("The class path directory " + file + " does not exist.");
                }
                // Only scan directories contribute archives; a plain directory entry is checked
                // but adds nothing to the map.
                if (entry instanceof ScanDirectoryLocation) {
                    List<File> found = FileResolver.listArchives(file);
                    if (found.isEmpty()) {
                        callback.warning("The class path directory " + file + " contains no JAR or ZIP files.");
                    }
                    for (File archive : found) {
                        // The key joins the entry's location with the archive name using the
                        // platform separator; location lib and a found a.jar give lib/a.jar, or
                        // lib\a.jar on Windows.
                        archives.put(new File(location, archive.getName()).getPath(), archive);
                    }
                }
            } else if (entry instanceof ArchiveLocation archive) {
                String location = archive.getLocation(true);
                File file = FileResolver.resolveLocation(project, location);
                if (!file.isFile()) {
                    throw new BuildException("The class path archive " + file + " does not exist.");
                }
                // The key is the location as written in the project, not the resolved path.
                archives.put(location, file);
            }
        }
        return archives;
    }

    private Properties createConfig(BaseExecutableSettings settings, String applicationName, List<String> classPath, File iconFile, File splashFile) {
        JreSettings jreSettings = settings.getJreSettings();
        // Every value below must be non-null, since Properties, as a Hashtable, rejects null
        // values.
        Properties config = new Properties();
        config.setProperty("compiler", getProductName());
        config.setProperty("name", applicationName);
        config.setProperty("version", getVersion());
        config.setProperty("type", settings.getExecutableType().name());
        config.setProperty("architecture", settings.getArchitecture().name());
        config.setProperty("wrapperType", settings.getWrapperType().name());
        config.setProperty("mainClass", jreSettings.getMainClass(true));
        config.setProperty("vmParameters", jreSettings.getVmParameters(true));
        config.setProperty("arguments", jreSettings.getArguments(true));
        // Entries are joined with ";"; ["a.jar", "lib/b.jar"] gives "a.jar;lib/b.jar", and an
        // empty list gives an empty value.
        config.setProperty("classpath", String.join(";", classPath));
        config.setProperty("jre.minVersion", jreSettings.getMinVersion(true));
        config.setProperty("jre.maxVersion", jreSettings.getMaxVersion(true));
        config.setProperty("jre.betaAllowed", String.valueOf(jreSettings.isBetaAllowed()));
        config.setProperty("jre.jdkOnly", String.valueOf(jreSettings.isJdkOnly()));
        StringJoiner searchSequence = new StringJoiner(";");
        // Each search sequence entry is written through its string form.
        for (Object location : jreSettings.getSearchSequence().getEntries()) {
            searchSequence.add(String.valueOf(location));
        }
        config.setProperty("jre.searchSequence", searchSequence.toString());
        config.setProperty("jre.preferredVm", jreSettings.getPreferredVm());
        config.setProperty("nativeLibraryDirectories", String.join(";", jreSettings.getNativeLibraryDirectories()));
        config.setProperty("bundleRuntime", String.valueOf(jreSettings.isBundleRuntime()));
        config.setProperty("language", project.getLauncherOverride().getMessages().getSettings().getLanguage().getCode());
        for (Object message : settings.getCustomMessages().getMessages()) {
            // The cast expects every custom message entry to be a LauncherMessage; each one
            // becomes a message.<key> property.
            LauncherMessage launcherMessage = (LauncherMessage) message;
            config.setProperty("message." + launcherMessage.getKey(), launcherMessage.getText());
        }
        // The service keys are written only for the service launch type; other launch types leave
        // them out entirely.
        if (settings.getLaunchType() == LaunchType.SERVICE) {
            config.setProperty("service.startType", settings.getServiceStartType().name());
            config.setProperty("service.dependencies", settings.getServiceDependencies(true));
            config.setProperty("service.description", settings.getServiceDescription(true));
        }
        config.setProperty("singleInstance", String.valueOf(settings.isSingleInstance()));
        config.setProperty("singleInstance.activate", String.valueOf(settings.isSingleInstanceActivate()));
        if (iconFile != null) {
            // Only the file name is written, the same name used as the embedded key in build.
            config.setProperty("icon", iconFile.getName());
        }
        if (splashFile != null) {
            config.setProperty("splashScreen", splashFile.getName());
        }
        config.setProperty("stdout", settings.getStdoutFile(true));
        config.setProperty("stderr", settings.getStderrFile(true));
        config.setProperty("executionLevel", settings.getExecutionLevel());
        config.setProperty("dpiAware", String.valueOf(settings.isDpiAware()));
        config.setProperty("statusLine", settings.getStatusLine());
        config.setProperty("versionLine", settings.getVersionLine());
        config.setProperty("debug", String.valueOf(isDebugBuild()));
        config.setProperty("preferAppData", String.valueOf(preferAppData()));
        config.setProperty("reducePath", String.valueOf(reducePath()));
        config.setProperty("ignoreJavaOptionsEnvVar", String.valueOf(ignoreJavaOptionsEnvVar()));
        config.setProperty("removeGuardCf", String.valueOf(removeGuardCf()));
        config.setProperty("noWindowsManifest", String.valueOf(noWindowsManifest()));
        return config;
    }

    private void writeExecutable(File executableFile, File launcher, Map<String, File> embedded, Properties config) throws BuildException, InterruptedException {
        progress("Writing " + executableFile.getName(), 0.2f);
        boolean written = false;
        try (OutputStream out = new BufferedOutputStream(Files.newOutputStream(executableFile.toPath()))) {
            // The launcher's length is the offset of the first embedded file, since offsets count
            // from the start of the executable.
            long offset = Files.copy(launcher.toPath(), out);
            int index = 0;
            for (Map.Entry<String, File> entry : embedded.entrySet()) {
                checkCancelled();
                // Progress runs from 0.2 to just under 0.9 across the embedded files; the third of
                // four (index 2) reports 0.2 + 0.7 × 2 / 4 = 0.55. With no embedded files the loop
                // never divides.
                progress("Adding " + entry.getKey(), 0.2f + 0.7f * index / embedded.size());
                long length = Files.copy(entry.getValue().toPath(), out);
                config.setProperty("embedded." + index + ".name", entry.getKey());
                config.setProperty("embedded." + index + ".offset", String.valueOf(offset));
                config.setProperty("embedded." + index + ".length", String.valueOf(length));
                // With a launcher of 100000 bytes and a first file of 2000, embedded.0.offset is
                // 100000 and the next file starts at 102000.
                offset += length;
                index++;
            }
            // Set after the loop, so it equals the number of embedded entries written.
            config.setProperty("embedded.count", String.valueOf(index));
            checkCancelled();
            // The leading newline puts the marker on its own line even when the last embedded byte
            // is not a newline.
            out.write(("\n" + CONFIG_MARKER + "\n").getBytes(StandardCharsets.ISO_8859_1));
            // Properties.store writes ISO 8859-1 and escapes characters outside it, which matches
            // the format described for the class.
            config.store(out, null);
            written = true;
        } catch (IOException e) {
            throw new BuildException("The executable " + executableFile + " cannot be written: " + e.getMessage(), e);
        } finally {
            // Any failure, including a cancellation or an unchecked exception, leaves written
            // false, and the partial file is deleted after try-with-resources has closed the
            // stream.
            if (!written) {
                executableFile.delete();
            }
        }
    }

    /**
     * Copies the support files next to the executable; a name such as "i4jdel.exe_64" loses the
     * architecture suffix after ".exe".
     */
    private void copySupportFiles(List<File> supportFiles, File outputDirectory) throws BuildException, InterruptedException {
        for (File supportFile : supportFiles) {
            checkCancelled();
            String name = supportFile.getName();
            // Only the text after the first ".exe" is cut; helper.exe_64 becomes helper.exe, and a
            // name without ".exe" is copied unchanged.
            int exe = name.toLowerCase().indexOf(".exe");
            if (exe >= 0) {
                name = name.substring(0, exe + 4);
            }
            progress("Copying " + name, 0.95f);
            try {
                // An existing file of that name in the output directory is overwritten.
                Files.copy(supportFile.toPath(), new File(outputDirectory, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new BuildException("The support file " + supportFile + " cannot be copied: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Returns the file with "dir/.." steps removed, which also holds when "dir" does not exist.
     */
    private File checkExists(File file, String description) throws BuildException {
        // Every input check goes through here, so a missing file ends the build with a message
        // naming its role.
        file = file.toPath().normalize().toFile();
        if (!file.isFile()) {
            throw new BuildException("The " + description + " " + file + " does not exist.");
        }
        return file;
    }

    private void checkCancelled() throws InterruptedException {
        // A cancellation surfaces as InterruptedException at the next check, not in the middle of
        // a copy.
        if (cancelled) {
            throw new InterruptedException("The build was cancelled.");
        }
    }

    private void progress(String status, float value) {
        // Every status also goes to verbose, which a ProgressListener drops by default and
        // BaseApplication prints only in verbose mode.
        callback.verbose(status);
        if (callback instanceof ProgressListener listener) {
            listener.animateProgress(status, value);
        }
    }

    protected abstract String getProductName();

    protected abstract BasePreferences getPreferences();

    protected abstract String getVersion();

    protected abstract BaseJarListBuilder createJarListBuilder(BaseProject project, BasePreferences preferences, String applicationName, String applicationVersion, JdkSettings.Filter jdkFilter);

    protected abstract File getIconFile() throws IOException, BuildException;

    protected abstract void addSupportFiles(List<File> supportingApplications);

    protected abstract boolean createsLauncherOnly();

    protected abstract boolean isInstallerBuild();

    protected abstract boolean isUninstallerBuild();

    protected abstract int getInstallerMode();

    protected abstract boolean isUpdater();

    protected abstract boolean isAddOn();

    protected abstract String getInstallerId();

    protected abstract boolean isMultiPlatform();

    protected abstract boolean isArchive();

    protected abstract boolean isMediaFile();

    protected abstract boolean preferAppData();

    protected abstract boolean isDebugBuild();

    protected abstract boolean isSignedInstaller();

    protected abstract String getDataFileName();

    protected abstract boolean reducePath();

    protected abstract boolean ignoreJavaOptionsEnvVar();

    protected abstract boolean dontTestDirectoryLocations();

    protected abstract boolean removeGuardCf();

    protected abstract JdkSettings.Filter getJdkFilter();

    protected abstract boolean bundlesJre();

    protected abstract boolean isJreDownload();

    protected abstract boolean isStaticBundle();

    protected abstract boolean noWindowsManifest();
}
