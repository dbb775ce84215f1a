/*
 * Defines the application singleton that the base application class drives. create installs the
 * environment, then builds and registers the one instance. destroy clears it, so restart can build
 * a fresh instance and launch it. The base class calls back into the overrides here to load a
 * project, apply command-line overrides, compile through ExecutableBuilder, open the wizard on the
 * event dispatch thread and report license states. The overrides read fields that processOptions
 * fills in; until it runs, the output directory override is null and requireLicense is false.
 */
package com.melmedor;

import com.welneria.internal.Application;
import com.welneria.internal.entry.License;
import com.welneria.internal.entry.LicenseController;
import com.welneria.internal.gui.ComponentStyler;
import com.melmedor.build.ExecutableBuilder;
import com.melmedor.config.MelmedorProject;
import com.melmedor.config.GuiPreferences;
import com.melmedor.config.PassThroughResolver;
import com.melmedor.config.prefs.LicenseWizard;
import com.melmedor.gui.MainWizard;
import com.install4j.core.BaseApplication;
import com.install4j.core.CommandLineHandler;
import com.install4j.core.build.BuildException;
import com.install4j.core.config.BasePreferences;
import com.install4j.core.config.BaseProject;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Objects;

import javax.swing.SwingUtilities;

import org.jdom2.JDOMException;

public class MelmeDorApplication extends BaseApplication {

    private static final String APP_NAME_PROPERTY = "melmedor.appname";
    private static final String DEMO_EDITION = "demo";

    /**
     * Set the system property melmedor.appname to change the name; without it the name is "melmedor".
     * This value feeds the display name, product name, usage text and license messages.
     */
    public static final String APP_NAME = Objects.requireNonNullElse(System.getProperty(APP_NAME_PROPERTY), "melmedor");

    public static final String PRODUCT_URL = "https://www.acmetools.example/redir?product=melmedor";
    public static final URL DOWNLOAD_URL = createUrl("https://www.acmetools.example/melmedor/download");
    public static final URL TRIAL_URL = createUrl("https://www.acmetools.example/redir?product=melmedor&target=trial");
    public static final String PRODUCT_ID = "melmedor";
    public static final URL JPROFILER_URL = createUrl("https://www.acmetools.example/profiler");
    public static final URL INSTALL4J_URL = createUrl("https://www.acmetools.example/installer");

    /**
     * This is the single instance. It is null before create and after destroy, and create throws
     * while it is set.
     */
    private static MelmeDorApplication INSTANCE;

    private MainWizard wizard;
    /**
     * Set only from the -x option and only outside the GUI. When true, license problems end in
     * fatalError instead of an info message. This field is separate from the flag passed to the
     * constructor, which goes to the base class.
     */
    private boolean requireLicense;

    /**
     * Command-line entry point. It creates the application with requireLicense false, runs it, and
     * exits the JVM with status 0 once run returns.
     */
    public static void main(String[] args) {
        create(false);
        INSTANCE.run(args);
        System.exit(0);
    }

    public static MelmeDorApplication getInstance() {
        return INSTANCE;
    }

    /**
     * The instance is cleared before resources are released, so getInstance returns null from here
     * until create runs again.
     */
    public static void destroy() {
        INSTANCE = null;
        releaseResources();
    }

    /**
     * The previous instance is destroyed first because create throws while one exists. The (File)
     * cast picks which launch overload receives the null.
     */
    public static void restart(boolean requireLicense) {
        destroy();
        create(requireLicense);
        INSTANCE.launch((File) null);
    }

    /**
     * Calling this twice without destroy in between throws. The environment is installed before
     * the instance exists, and the instance is registered right after construction.
     */
    public static void create(boolean requireLicense) {
        if (INSTANCE != null) throw new RuntimeException("Application has already been created");

        Application.install(new MelmeDorEnvironment());
        INSTANCE = new MelmeDorApplication(requireLicense);
        register(INSTANCE);
    }

	/**
	 * Set from the destination option in processOptions; null means the build uses its normal
	 * output directory.
	 */
	private String outputDirOverride = null;

    private MelmeDorApplication(boolean requireLicense) {
        super(requireLicense);
    }

    @Override
    public String getOutputDirectoryOverride() {
        return outputDirOverride;
    }

    @Override
    public String getDisplayName() {
        return APP_NAME;
    }

    @Override
    protected License getLicense() {
        return GuiPreferences.getInstance().getLicense();
    }

    @Override
    protected String getEditionName() {
        return DEMO_EDITION;
    }

    // Override application version
    @Override
    protected void applyOverrides(BaseProject baseProject) {
        // versionOverride is inherited from the base class. When set, it is written into the
        // executable's version info, which ExecutableBuilder.getVersion later reads. The output
        // directory override is only logged here, because the base class receives it through
        // getOutputDirectoryOverride.
        MelmedorProject project = (MelmedorProject) baseProject;
        if (versionOverride != null) {
            project.getExecutableSettings().getVersionInfo().setVersion(versionOverride);
            verbose("Overriding application version with " + versionOverride);
        }

        if (outputDirOverride != null)
            verbose("Overriding output directory for executable with " + outputDirOverride);
    }

    @Override
    protected void compile(BaseProject project) {
        // The build runs synchronously. Build failures and interruption are reported through error
        // with a message instead of being rethrown to the caller.
        ExecutableBuilder executableBuilder = new ExecutableBuilder((MelmedorProject) project, isTestRun(), this);
        try {
            executableBuilder.compile();
        } catch (BuildException e) {
            error("compilation failed. Reason: " + e.getMessage());
        } catch (InterruptedException e) {
            error("compilation was interrupted.");
        }
    }

    @Override
    protected CommandLineHandler createCommandLine() {
        return new MelmeDorCommandLine();
    }

    @Override
    protected String getStartupMessage() {
        return "Opening wizard ...";
    }

    @Override
    protected void initializeGui() {
        MelmeDorIcons.initialize();
    }

    /**
     * Opens the wizard for the given project on the event dispatch thread.
     */
    @Override
    protected void openWizard(final BaseProject project) {
        SwingUtilities.invokeLater(() -> {
            // wizard is assigned on the event thread when this task runs, not when openWizard
            // returns.
            wizard = new MainWizard();
            wizard.setConfig((MelmedorProject) project);
            ComponentStyler.beforeShowingWindow();
            wizard.show(null, MelmeDorIcons.WINDOW_ICONS);
        });
    }

    @Override
    public void saveConfig() {
        // Setting the system property melmedor.dontSaveConfig to true skips saving. Save failures are
        // printed to stderr and never rethrown.
        if (!Boolean.getBoolean("melmedor.dontSaveConfig")) {
            try {
                GuiPreferences.getInstance().save();
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        }
    }

    @Override
    protected BasePreferences getPreferences() {
        return GuiPreferences.getInstance();
    }

    @Override
    protected void processOptions(CommandLineHandler.Options dc) {
        // The cast assumes the options were created by MelmeDorCommandLine.createOptions. In GUI
        // mode requireLicense is forced to false, so passing -x to the GUI still leaves license
        // problems as plain log messages.
        outputDirOverride = dc.getDestination();
        requireLicense = !isGui() && ((MelmeDorCommandLine.CommandLineOptions) dc).getRequireLicense();
    }

    @Override
    protected String getConfigName() {
        return "melmedor";
    }

    @Override
    protected List<Image> getWindowIcons() {
        return MelmeDorIcons.WINDOW_ICONS;
    }

    @Override
    protected LicenseController createLicenseWizard() {
        return new LicenseWizard();
    }

    @Override
    protected boolean isInstall4j() {
        return false;
    }

    @Override
    protected BaseProject loadProject(String configFile) throws IOException, JDOMException {
        return MelmedorProject.load(configFile, new PassThroughResolver());
    }

    @Override
    protected String getProductName() {
        return APP_NAME;
    }

    @Override
    protected void reportUnregistered() {
        // An unregistered copy passes false, so it gets no "Entering unregistered mode." suffix.
        // Every supplied-license problem below passes true.
        reportLicenseStatus("Unregistered evaluation version", false);
    }

    @Override
    protected void reportInvalidLicense() {
        reportLicenseStatus("The supplied license is invalid.", true);
    }

    @Override
    protected void reportExpiredLicense() {
        reportLicenseStatus("The license has expired.", true);
    }

    @Override
    protected void reportOldLicense() {
        reportLicenseStatus("The supplied license is for a previous version of melmedor.", true);
    }

    @Override
    protected void reportNewerLicense() {
        reportLicenseStatus("The supplied license is for a newer version of melmedor.", true);
    }

    @Override
    protected void reportOtherProductLicense() {
        reportLicenseStatus("The supplied license is for another product.", true);
    }

    /**
     * Example: an expired license without -x logs "The license has expired. Entering unregistered
     * mode." through info. With -x, the same message goes to fatalError and is extended with
     * instructions to pass -L or enter a key in the wizard.
     */
    private void reportLicenseStatus(String message, boolean showRegisterHint) {
        if (requireLicense) {
            fatalError(message + " Please run the command line executable with the -L [license key] option or open the " + APP_NAME + " wizard to enter a license key.", false);
        } else
            info(message + (showRegisterHint ? " Entering unregistered mode." : ""));
    }

    /**
     * In the GUI, the message is shown in a dialog, and the wizard then saves the project and
     * quits. On the command line, only a fixed "offline" line is logged and the passed message is
     * dropped. Both paths end by exiting with status 0.
     */
    public void reportLicenseServerError(String message) {
        if (isGui()) {
            MelmeDorIcons.showMessage(wizard, "License server communication error", message + "\n\n" + APP_NAME + " will now save your project and quit.", 
                            0);
            wizard.saveProjectAndQuit();
        } else {
            getInstance().info("License server is offline.");
        }
        System.exit(0);
    }

    @Override
    protected File getRuntimeLibrary() {
        // The runtime jar is resolved one directory above the program directory.
        return new File(getInstance().getProgramDirectory(), "../exe4jlib.jar");
    }
}
