/*
 * Main editor window that drives a project through an ordered list of wizard steps. registerSteps
 * sets the order and nesting of the step ids, initPanels builds the pages and binds each one to
 * its id, and showStep refreshes the page for the step about to be shown. The project is held by
 * the base editor and read back through a cast. isModified first saves the page on display, and
 * canClose and saveProjectAndQuit rely on that before they look for unsaved changes. Quitting
 * needs a confirmation and then passes the unsaved-changes check.
 */
package com.melmedor.gui;

import com.welneria.internal.gui.MessageResult;
import com.welneria.internal.wizard.WizardHost;
import com.melmedor.MelmeDorApplication;
import com.melmedor.MelmeDorIcons;
import com.melmedor.config.MelmedorProject;
import com.melmedor.config.PassThroughResolver;
import com.melmedor.wizard.pages.ApplicationPage;
import com.melmedor.wizard.pages.ArchitecturePage;
import com.melmedor.wizard.pages.CompilePage;
import com.melmedor.wizard.pages.FinishPage;
import com.melmedor.wizard.pages.IconSettingsPanel;
import com.melmedor.wizard.pages.ImageFileChooser;
import com.melmedor.wizard.pages.JreConfigPage;
import com.melmedor.wizard.pages.MessagesPage;
import com.melmedor.wizard.pages.ProjectTypePage;
import com.melmedor.wizard.pages.SearchSequencePage;
import com.melmedor.wizard.pages.ServiceOptionsPage;
import com.melmedor.wizard.pages.VariableAwareFileChooser;
import com.melmedor.wizard.pages.WelcomePage;
import com.install4j.api.Util;
import com.install4j.core.config.BaseProject;
import com.install4j.editor.ConfigEditor;
import com.install4j.editor.EditorPanel;
import com.install4j.internal.editor.steps.DefaultSingleInstancePanel;
import com.install4j.internal.editor.steps.DefaultVersionInfoPanel;
import com.install4j.core.gui.components.LauncherPanelBase;
import com.install4j.internal.editor.steps.JavaInvocationPanel;
import com.install4j.internal.editor.steps.ManifestPanel;
import com.install4j.core.gui.components.FileChooserBase;
import com.install4j.internal.editor.steps.PreferredVmPanel;
import com.install4j.internal.editor.steps.RedirectionPanel;
import com.install4j.core.gui.components.ImageChooserBase;
import com.install4j.internal.editor.steps.TextLinesPanel;

import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Main window that walks an melmedor project through wizard steps. Step ids are the constants below
 * plus plain strings such as "executable" and "finished", which must match wherever they are used.
 */
public class MainWizard extends ConfigEditor implements WizardHost {
    /**
     * Each step id pairs with the title after it in registerSteps, and the ids must match the
     * cases in showStep and the ids given to bindStep.
     */
    public static final String WELCOME_STEP = "welcome";
    public static final String WELCOME_TITLE = "Welcome";
    public static final String PROJECT_TYPE_STEP = "projectType";
    public static final String PROJECT_TYPE_TITLE = "Project type";
    public static final String APPLICATION_STEP = "application";
    public static final String APPLICATION_TITLE = "Application info";
    public static final String SERVICE_STEP = "service";
    public static final String SERVICE_TITLE = "Service options";
    public static final String ARCHITECTURE_STEP = "architecture";
    public static final String ARCHITECTURE_TITLE = "Architecture (32/64/ARM)";
    public static final String JRE_STEP = "jre";
    public static final String JRE_TITLE = "JRE";
    public static final String SEARCH_SEQUENCE_STEP = "searchSequence";
    public static final String SEARCH_SEQUENCE_TITLE = "Search sequence";
    public static final String MESSAGES_STEP = "messages";
    public static final String MESSAGES_TITLE = "Messages";
    public static final String COMPILE_STEP = "compile";
    public static final String COMPILE_TITLE = "Compile executable";

    private static final String APP_NAME = MelmeDorApplication.APP_NAME;
    /**
     * canClose reads the index of the chosen button, with 0 for the first label and 2 for Cancel.
     */
    private static final String[] SAVE_OPTIONS = {"Save", "Don't Save", "Cancel"};
    /**
     * Used for untitled projects, where Yes saves by asking for a file.
     */
    private static final String[] YES_NO_OPTIONS = {"Yes", "No", "Cancel"};

    /**
     * The page fields stay null until initPanels runs; setConfig checks welcomePage for that
     * reason, and showStep expects them all to be set.
     */
    private WelcomePage welcomePage;
    private ProjectTypePage projectTypePage;
    private ApplicationPage applicationPage;
    private ServiceOptionsPage servicePage;
    private ArchitecturePage architecturePage;
    private JreConfigPage jrePage;
    private SearchSequencePage searchSequencePage;
    private MessagesPage messagesPage;
    private CompilePage compilePage;
    private FinishPage finishedPage;

    /**
     * Set at the end of showStep, so it holds the step shown last; it is empty before any step is
     * shown.
     */
    protected String currentStep = "";
    /**
     * Makes the load error dialog appear at most once per window, even when the welcome step is
     * shown again.
     */
    private boolean projectLoadErrorShown = false;

    public MainWizard() {
        super(null, APP_NAME);
        // The project is set before initUi runs, while welcomePage is still null, so setConfig
        // skips the path text here.
        setConfig(new MelmedorProject(new PassThroughResolver()));
        // Swing components must be built on the event dispatch thread; invokeAndWait runs initUi
        // there and blocks until it returns.
        if (SwingUtilities.isEventDispatchThread()) {
            initUi();
        } else {
            try {
                SwingUtilities.invokeAndWait(this::initUi);
            } catch (InterruptedException | InvocationTargetException ex) {
                // If building the UI throws or the wait is interrupted, the error is printed and
                // construction goes on.
                ex.printStackTrace();
            }
        }
    }

    public MelmedorProject getMelmedorConfig() {
        // Casts whatever the base editor holds, so a project of another type throws
        // ClassCastException.
        return (MelmedorProject) super.getConfig();
    }

    @Override
    public void setConfig(BaseProject config) {
        super.setConfig(config);
        if (welcomePage != null) {
            if (!getMelmedorConfig().isUntitled())
                welcomePage.setPathText(config.getFilePath());
            else
                welcomePage.setPathText("");
        }
    }

    public void showProjectLoadError() {
        final MelmeDorApplication application = MelmeDorApplication.getInstance();
        // The flag is set only after the dialog has been shown, so while loading has not failed,
        // later calls check again.
        if (!projectLoadErrorShown) {
            if (application.isProjectLoadFailed()) {
                MelmeDorIcons.showMessage(this, "Project file cannot be loaded",
                        "Error loading " + application.getProjectFileName() + ".", JOptionPane.ERROR_MESSAGE);
                projectLoadErrorShown = true;
            }
        }
    }

    @Override
    public void showStep(String step) {
        // quitting is cleared on every step change; only quit and saveProjectAndQuit set it again.
        quitting = false;
        switch (step) {
            case WELCOME_STEP:
                welcomePage.refresh();
                showProjectLoadError();
                break;
            case PROJECT_TYPE_STEP:
                projectTypePage.refresh();
                break;
            case APPLICATION_STEP:
                applicationPage.refresh();
                break;
            case SERVICE_STEP:
                servicePage.refresh();
                break;
            case ARCHITECTURE_STEP:
                architecturePage.refresh();
                break;
            case JRE_STEP:
                jrePage.refresh();
                break;
            case SEARCH_SEQUENCE_STEP:
                searchSequencePage.refresh();
                break;
            case MESSAGES_STEP:
                messagesPage.refresh();
                break;
            case COMPILE_STEP:
                compilePage.refresh();
                // Showing the compile step both refreshes the page and starts a build, so each
                // visit compiles again.
                compilePage.startCompile();
                break;
            case "finished":
                finishedPage.refresh();
                break;
            default:
                // Steps without a page field of their own, such as "executable" or "java", are
                // left to the base editor.
                super.showStep(step);
        }
        // Recorded after the page's refresh, so currentStep still holds the previous step while
        // refresh runs.
        currentStep = step;
    }

    @Override
    public void addPanel(EditorPanel panel) {
        // Panels are added only while the compile step is allowed; otherwise the call does
        // nothing.
        if (!isStepAllowed(COMPILE_STEP)) {
            return;
        }
        super.addPanel(panel);
    }

    @Override
    protected void showPanel(EditorPanel panel) {
        // Whatever panel is asked for, the wizard goes to the compile step instead.
        goToStep(COMPILE_STEP);
    }

    @Override
    public synchronized void quit() {
        // Because && stops at a No answer, canClose and its save prompt run only after the user
        // confirms.
        if (MelmeDorIcons.showConfirmDialog(this, "Confirm exit",
                "Do you really want to quit " + MelmeDorApplication.APP_NAME + "?", MessageResult.YES, MessageResult.NO, JOptionPane.QUESTION_MESSAGE).isYes()
                && canClose()) {
            quitting = true;
            if (Util.isMacOS()) {
                // short pause on macOS before quitting
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ignored) {
                }
            }
            super.quit();
        }
    }

    @Override
    public boolean canClose() {
        if (isModified()) {
            // Untitled projects get Yes/No/Cancel; projects with a file get Save/Don't Save/Cancel.
            boolean untitled = getMelmedorConfig().isUntitled();
            // The button labels depend on untitled, but the indexes mean the same in both
            // branches.
            int result = MelmeDorIcons.showOptions(this, "Unsaved changes",
                    "Your configuration is unsaved. Do you want to save it now?",
                    untitled ? YES_NO_OPTIONS : SAVE_OPTIONS, JOptionPane.QUESTION_MESSAGE);
            // 0 saves and returns the save's result, 2 cancels the close, and any other index,
            // such as 1, falls through and allows closing without saving.
            if (untitled) {
                if (result == 0) {
                    return finishedPage.saveProject(true);
                }
                if (result == 2) {
                    return false;
                }
            } else {
                if (result == 0) {
                    return finishedPage.saveProject(false);
                } else if (result == 2) {
                    return false;
                }
            }
        }
        // Nothing is asked when there are no unsaved changes.
        return true;
    }

    /**
     * Writes the step on display into the project first, so that its edits count as unsaved
     * changes.
     */
    @Override
    public boolean isModified() {
        saveCurrentPage();
        return super.isModified();
    }

    @Override
    public boolean isInputValid() {
        return validateSteps();
    }

    /**
     * Saves the current step (through isModified) and, if there are unsaved changes, the project
     * (untitled projects ask for a file), then ends the application without further questions.
     */
    public void saveProjectAndQuit() {
        if (isModified()) {
            // The application exits after this whatever the save returns.
            finishedPage.saveProject(getMelmedorConfig().isUntitled());
        }
        quitting = true;
        exitApplication();
    }

    protected void initUi() {
        initPanels();
    }

    @Override
    protected void setUpWindow() {
        super.setUpWindow();
        setMinimumSize(new Dimension(650, 450));
    }

    @Override
    protected void exitApplication() {
        // Shutdown runs before System.exit, which ends the JVM, so no code after it runs.
        MelmeDorApplication.getInstance().shutdown();
        System.exit(0);
    }


    @Override
    protected void registerSteps() {
        // The order of these calls sets the step order; addSubStep names its parent first, and
        // each parent here is added by addStep before its sub-steps.
        addStep(WELCOME_STEP, WELCOME_TITLE);
        addStep(PROJECT_TYPE_STEP, PROJECT_TYPE_TITLE);
        addStep(APPLICATION_STEP, APPLICATION_TITLE);
        addStep("executable", "Executable info");
        addSubStep("executable", "redirection", "Redirection");
        addSubStep("executable", "singleInstance", "Single instance mode");
        addSubStep("executable", SERVICE_STEP, SERVICE_TITLE);
        addSubStep("executable", "versionInfo", "Version info");
        addSubStep("executable", ARCHITECTURE_STEP, ARCHITECTURE_TITLE);
        addSubStep("executable", "manifest", "Manifest options");
        addStep("java", "Java invocation");
        addSubStep("java", "nativeLib", "Native libraries");
        addStep(JRE_STEP, JRE_TITLE);
        addSubStep(JRE_STEP, SEARCH_SEQUENCE_STEP, SEARCH_SEQUENCE_TITLE);
        addSubStep(JRE_STEP, "vmType", "Preferred VM");
        addStep("splashScreen", "Splash screen");
        addSubStep("splashScreen", "textLines", "Text lines");
        addStep(MESSAGES_STEP, MESSAGES_TITLE);
        // Compile comes just before "finished", and getNextStep maps "finished" back to compile.
        addStep(COMPILE_STEP, COMPILE_TITLE);
        addStep("finished", "Finished");
    }

    @Override
    protected boolean isStepHidden(String step) {
        // isStepHidden returns false for the compile step whatever the base editor would decide.
        if (step.equals(COMPILE_STEP)) {
            return false;
        }
        return super.isStepHidden(step);
    }

    @Override
    protected LauncherPanelBase createExecutablePanel() {
        // The create methods supply the melmedor pages to the base editor; the getters used in
        // initPanels return what they build.
        return new IconSettingsPanel(this);
    }

    @Override
    protected RedirectionPanel createRedirectionPanel() {
        return new RedirectionPanel(this);
    }

    @Override
    protected DefaultSingleInstancePanel createSingleInstancePanel() {
        return new DefaultSingleInstancePanel(this);
    }

    @Override
    protected DefaultVersionInfoPanel createVersionInfoPanel() {
        return new DefaultVersionInfoPanel(this);
    }

    @Override
    protected ManifestPanel createManifestPanel() {
        return new ManifestPanel(this);
    }

    @Override
    protected JavaInvocationPanel createJavaPanel() {
        return new BundleRuntimePage(this);
    }

    @Override
    protected FileChooserBase createNativeLibPanel() {
        return new VariableAwareFileChooser(this);
    }

    @Override
    protected PreferredVmPanel createVmTypePanel() {
        return new PreferredVmPanel(this);
    }

    @Override
    protected ImageChooserBase createSplashScreenPanel() {
        return new ImageFileChooser(this);
    }

    @Override
    protected TextLinesPanel createTextLinesPanel() {
        return new TextLinesPanel(this);
    }

    @Override
    protected void initPanels() {
        // super.initPanels runs first, so the pages built by the create methods exist before the
        // getters below are called.
        super.initPanels();
        welcomePage = new WelcomePage(this);
        projectTypePage = new ProjectTypePage(this);
        applicationPage = new ApplicationPage(this);
        servicePage = new ServiceOptionsPage(this);
        architecturePage = new ArchitecturePage(this);
        jrePage = new JreConfigPage(this);
        searchSequencePage = new SearchSequencePage(this);
        messagesPage = new MessagesPage(this);
        compilePage = new CompilePage(this);
        finishedPage = new FinishPage(this);

        // Each page is registered and then bound to its step id; the ids must match those in
        // registerSteps.
        registerStep(welcomePage);
        bindStep(welcomePage, WELCOME_STEP);
        registerStep(projectTypePage);
        bindStep(projectTypePage, PROJECT_TYPE_STEP);
        registerStep(applicationPage);
        bindStep(applicationPage, APPLICATION_STEP);
        registerStep(getExecutablePanel());
        bindStep(getExecutablePanel(), "executable");
        registerStep(getRedirectionPanel());
        bindStep(getRedirectionPanel(), "redirection");
        registerStep(getSingleInstancePanel());
        bindStep(getSingleInstancePanel(), "singleInstance");
        registerStep(servicePage);
        bindStep(servicePage, SERVICE_STEP);
        registerStep(getVersionInfoPanel());
        bindStep(getVersionInfoPanel(), "versionInfo");
        registerStep(architecturePage);
        bindStep(architecturePage, ARCHITECTURE_STEP);
        registerStep(getManifestPanel());
        bindStep(getManifestPanel(), "manifest");
        registerStep(getJavaPanel());
        bindStep(getJavaPanel(), "java");
        registerStep(getNativeLibPanel());
        bindStep(getNativeLibPanel(), "nativeLib");
        registerStep(jrePage);
        bindStep(jrePage, JRE_STEP);
        registerStep(searchSequencePage);
        bindStep(searchSequencePage, SEARCH_SEQUENCE_STEP);
        registerStep(getVmTypePanel());
        bindStep(getVmTypePanel(), "vmType");
        registerStep(getSplashScreenPanel());
        bindStep(getSplashScreenPanel(), "splashScreen");
        registerStep(getTextLinesPanel());
        bindStep(getTextLinesPanel(), "textLines");
        registerStep(messagesPage);
        bindStep(messagesPage, MESSAGES_STEP);
        // The compile and finished pages are registered but not bound to an id here; showStep
        // reaches them through their own cases.
        registerStep(compilePage);
        registerStep(finishedPage);
    }

    @Override
    public BaseProject getConfig() {
        // Returns the same object as the base getter, typed through the cast in getMelmedorConfig.
        return getMelmedorConfig();
    }

    @Override
    protected String getNextStep(String step) {
        // From the finished step the next step is compile again, so going forward after finishing
        // starts another build.
        if (step.equals("finished")) {
            return COMPILE_STEP;
        }
        return super.getNextStep(step);
    }
}
