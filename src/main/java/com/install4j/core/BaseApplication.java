/*
 * Runs one application either as a command-line compiler or as the wizard GUI, chosen by the
 * licence flag passed to the constructor. run parses the options into the fields. The GUI path
 * then hands over to launch, while the command-line path checks or updates the licence, loads the
 * project, applies overrides and compiles it. Messages pass through verbose, info, warning and
 * error, which count warnings and record failure, and run exits with status 1 when a failure was
 * recorded. Subclasses supply project loading, compiling, licence reporting and the GUI pieces,
 * and a registered static instance lets other code reach the running application.
 */
package com.install4j.core;

import com.welneria.internal.Application;
import com.welneria.internal.entry.License;
import com.welneria.internal.entry.LicenseController;
import com.welneria.internal.gui.GuiContext;
import com.welneria.internal.util.ClassLocation;
import com.welneria.internal.util.OptionParser;
import com.install4j.api.launcher.SplashScreen;
import com.install4j.core.config.BasePreferences;
import com.install4j.core.config.BaseProject;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jdom2.JDOMException;

/**
 * The frame of an application with a command-line compiler and a wizard GUI. The GUI entry creates
 * its application with a licence required; the command line runs in evaluation mode unless told
 * otherwise.
 */
public abstract class BaseApplication implements ApplicationContext, BuildCallback {
    public static final String VERSION = "1.0.0";
    public static final String BUILD = "1";
    public static final String BUILD_DATE = "2026-12-18";

    /**
     * Points the settings directory elsewhere, e.g. at a temporary folder in tests:
     * -D&lt;config name&gt;.settingsDir=DIR.
     */
    private static final String SETTINGS_DIR_PROPERTY = ".settingsDir";

    /**
     * Set by register and cleared by releaseResources; getApplication returns null until a
     * subclass registers itself.
     */
    private static BaseApplication application;

    /**
     * Doubles as the GUI switch: isGui returns this flag, so the instance created with a licence
     * required is the GUI one.
     */
    private final boolean requireLicense;
    private final GuiContext guiContext = new GuiContext();
    private CommandLineHandler commandLine;
    private boolean verbose;
    private boolean quiet;
    private boolean testRun;
    private boolean failOnWarning;
    /**
     * Counted even when quiet, so fail-on-warning still sees warnings that were never printed.
     */
    private int warningCount;
    /**
     * Set by error; run checks it only after compiling and then exits with status 1.
     */
    private boolean failed;
    /**
     * Set when the requested project could not be loaded and the template was opened instead.
     */
    private boolean projectLoadFailed;
    private String projectFileName;
    /**
     * Holds the --release value, or null when the option was not given.
     */
    protected String versionOverride;

    protected BaseApplication(boolean requireLicense) {
        this.requireLicense = requireLicense;
    }

    public static BaseApplication getApplication() {
        return application;
    }

    protected static void register(BaseApplication instance) {
        application = instance;
    }

    /**
     * Forgets the registered application and the installed environment, so that a new one can be
     * created.
     */
    protected static void releaseResources() {
        application = null;
        Application.clearInstance();
    }

    protected static URL createUrl(String url) {
        try {
            return URI.create(url).toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(url, e);
        }
    }

    /**
     * Parses the command line, then compiles the given project or, for the GUI entry, opens the
     * wizard. A failure ends the process with status 1.
     */
    public void run(String[] args) {
        commandLine = createCommandLine();
        CommandLineHandler.Options options = commandLine.createOptions();
        try {
            options.parse(args);
        } catch (OptionParser.ParseException e) {
            // fatalError ends the process through System.exit; the return only satisfies the
            // compiler's flow analysis.
            fatalError(e.getMessage(), true);
            return;
        }
        if (options.isHelp()) {
            commandLine.printUsage();
            return;
        }
        if (options.isVersion()) {
            commandLine.printVersion();
            return;
        }
        verbose = options.isVerbose();
        quiet = options.isQuiet();
        testRun = options.isTest();
        failOnWarning = options.isFailOnWarning();
        versionOverride = options.getRelease();
        // Runs after the shared flags are stored, so subclass handling can already read verbose,
        // quiet and the release override.
        processOptions(options);

        String configFile = options.getConfigFile();
        if (isGui()) {
            // The GUI path skips the command-line licence check; launch makes its own check and
            // shows the licence dialog when needed.
            launch(configFile == null ? null : new File(configFile));
            return;
        }
        // Runs before the project is read, so a licence key given with no config file still gets
        // validated and saved.
        checkLicense(options.getLicenseKey());
        if (configFile == null) {
            // Passing only a licence key is a complete run that updates the licence; with neither
            // a key nor a config file the usage is printed and the process exits.
            if (options.getLicenseKey() == null) {
                fatalError("no config file has been given.", true);
            }
            return;
        }
        // Initialised to null only for definite assignment; both catch branches end the process,
        // so compile never receives null from here.
        BaseProject project = null;
        try {
            verbose("Loading project " + configFile);
            project = loadProject(configFile);
        } catch (IOException e) {
            fatalError("the config file " + configFile + " could not be read: " + e.getMessage(), false);
        } catch (JDOMException e) {
            fatalError("the config file " + configFile + " is invalid: " + e.getMessage(), false);
        }
        applyOverrides(project);
        compile(project);
        // Turns any counted warning into an error when -w was given, which then leads to exit
        // status 1 below.
        if (failOnWarning && warningCount > 0) {
            error("a warning was printed and the build fails on warnings.");
        }
        if (failed) {
            exit(1);
        }
    }

    /**
     * Opens the wizard with the given project, or with a new one from the template. Without a usable
     * licence the licence dialog comes first, and the wizard stays closed until one is entered.
     */
    public void launch(File projectFile) {
        try {
            // A failed connection to the splash screen is ignored, so startup continues without a
            // splash message.
            SplashScreen.writeMessage(getStartupMessage());
        } catch (SplashScreen.ConnectionException ignored) {
        }
        initializeGui();
        if (!License.isUsable(getLicense().checkStatus())) {
            // invokeAndWait blocks the calling thread until the runnable returns on the event
            // thread.
            runOnEventThread(() -> {
                LicenseController licenseWizard = createLicenseWizard();
                licenseWizard.setIconImages(getWindowIcons());
                licenseWizard.showDialog(null);
            });
            // The status is read again after the dialog, so the wizard opens only if a usable
            // licence was entered; otherwise launch returns without opening anything.
            if (!License.isUsable(getLicense().checkStatus())) {
                return;
            }
        }
        BaseProject project;
        try {
            if (projectFile != null) {
                projectFileName = projectFile.getPath();
                try {
                    project = loadProject(projectFileName);
                } catch (IOException | JDOMException e) {
                    // A project that cannot be read is replaced by the template from
                    // loadProject(null) and flagged, so only a template failure reaches the outer
                    // catch.
                    projectLoadFailed = true;
                    project = loadProject(null);
                }
            } else {
                project = loadProject(null);
            }
        } catch (IOException | JDOMException e) {
            fatalError("the project template could not be loaded: " + e.getMessage(), false);
            return;
        }
        openWizard(project);
    }

    /**
     * Runs the task on the Swing event thread and waits. An interruption restores the thread's
     * interrupt flag, and a failure in the task is rethrown unchecked with its cause.
     */
    private static void runOnEventThread(Runnable runnable) {
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * Updates the licence key with the given key when it is valid, then reports the licence status.
     */
    private void checkLicense(String key) {
        License license = getLicense();
        int status;
        if (key != null) {
            // Validates against the stored name, company and auth file, so only the key can be
            // changed from the command line.
            status = license.validate(key, license.getName(), license.getCompany(), license.getAuthFile());
            if (License.isUsable(status)) {
                // The key is stored trimmed and the configuration saved right away, before the
                // status is reported.
                license.setKey(key.trim());
                license.setStatus(status);
                saveConfig();
                info("The license key has been updated.");
            }
        } else {
            status = license.checkStatus();
        }
        if (License.isUsable(status)) {
            return;
        }
        // Each recognised unusable status has its own report; any other value falls to the
        // invalid-licence report.
        switch (status) {
            case License.NO_LICENSE -> reportUnregistered();
            case License.EXPIRED -> reportExpiredLicense();
            case License.OLD_VERSION -> reportOldLicense();
            case License.NEWER_VERSION -> reportNewerLicense();
            case License.OTHER_PRODUCT -> reportOtherProductLicense();
            default -> reportInvalidLicense();
        }
    }

    public boolean isGui() {
        return requireLicense;
    }

    public boolean isQuiet() {
        return quiet;
    }

    public boolean isTestRun() {
        return testRun;
    }

    public boolean isProjectLoadFailed() {
        return projectLoadFailed;
    }

    public String getProjectFileName() {
        return projectFileName;
    }

    public GuiContext getGuiContext() {
        return guiContext;
    }

    public String getOutputDirectoryOverride() {
        return null;
    }

    /**
     * From the class directory of a build (target/classes) this is the installation that the build
     * lays out beside it (target/&lt;config name&gt;); from an installed JAR in lib, lib's parent.
     */
    public File getInstallDir() {
        ClassLocation location = ClassLocation.of(getClass());
        // From a class directory /p/target/classes the parent is /p/target and the result is
        // /p/target/<config name>; from /opt/app/lib/x.jar the parent /opt/app/lib gives /opt/app.
        File parent = location.getLocation().getAbsoluteFile().getParentFile();
        File installDir = location.isJar() ? parent.getParentFile() : new File(parent, getConfigName());
        try {
            return installDir.getCanonicalFile();
        } catch (IOException e) {
            // When the path cannot be made canonical, the absolute path built above is returned
            // unchanged.
            return installDir;
        }
    }

    public File getProgramDirectory() {
        return new File(getInstallDir(), "lib");
    }

    public File getLauncherFile(String kind) {
        return new File(getInstallDir(), "resource/launcher/" + kind + ".exe");
    }

    public File getRuntimeLibraryFile() {
        return getRuntimeLibrary();
    }

    @Override
    public File getSettingsDirectory() {
        // The property name is the config name plus ".settingsDir"; with config name "foo",
        // -Dfoo.settingsDir=/tmp/s gives /tmp/s, and without it the result is <user.home>/.config.
        String directory = System.getProperty(getConfigName() + SETTINGS_DIR_PROPERTY);
        return directory != null ? new File(directory) : new File(System.getProperty("user.home"), ".config");
    }

    public void shutdown() {
        saveConfig();
    }

    @Override
    public void verbose(String message) {
        // Prints only when verbose is on and quiet is off; quiet wins over verbose.
        if (verbose && !quiet) {
            System.out.println(message);
        }
    }

    @Override
    public void info(String message) {
        if (!quiet) {
            System.out.println(message);
        }
    }

    @Override
    public void warning(String message) {
        warningCount++;
        if (!quiet) {
            System.err.println("Warning: " + message);
        }
    }

    public void error(String message) {
        // Records the failure but keeps going, so later errors are still printed before run exits.
        failed = true;
        System.err.println("Error: " + message);
    }

    /**
     * Unlike error, this prints the usage when asked and a command line exists, then exits at once
     * with status 1.
     */
    public void fatalError(String message, boolean printUsage) {
        System.err.println("Error: " + message);
        if (printUsage && commandLine != null) {
            commandLine.printUsage();
        }
        exit(1);
    }

    private void exit(int status) {
        System.exit(status);
    }

    public abstract String getDisplayName();

    protected abstract License getLicense();

    protected abstract String getEditionName();

    protected abstract void applyOverrides(BaseProject project);

    protected abstract void compile(BaseProject project);

    protected abstract CommandLineHandler createCommandLine();

    protected abstract String getStartupMessage();

    protected abstract void initializeGui();

    protected abstract void openWizard(BaseProject project);

    public abstract void saveConfig();

    protected abstract BasePreferences getPreferences();

    protected abstract void processOptions(CommandLineHandler.Options options);

    protected abstract String getConfigName();

    protected abstract List<Image> getWindowIcons();

    protected abstract LicenseController createLicenseWizard();

    protected abstract boolean isInstall4j();

    protected abstract BaseProject loadProject(String configFile) throws IOException, JDOMException;

    protected abstract String getProductName();

    protected abstract void reportUnregistered();

    protected abstract void reportInvalidLicense();

    protected abstract void reportExpiredLicense();

    protected abstract void reportOldLicense();

    protected abstract void reportNewerLicense();

    protected abstract void reportOtherProductLicense();

    protected abstract File getRuntimeLibrary();
}
