/*
 * A wizard dialog base for editing one project configuration through a fixed set of step panels,
 * where each panel is built by a subclass factory. The configuration sits in a single
 * ConfigHolder, which tracks a modified flag and notifies registered ConfigListeners. Panels reach
 * the configuration and output file through the getters here and register themselves as listeners.
 * handleEvent maps a step key to the matching panel's activate(). On "dialogCompleted" it vetoes
 * completion through cancelCompletion() when isInputValid() is false. initPanels must run before
 * handleEvent or any panel getter is used, because the panel fields are null until then.
 */
package com.install4j.editor;

import com.welneria.internal.wizard.WizardContext;
import com.welneria.internal.wizard.WizardDialog;
import com.install4j.gui.ConfigHolder;
import com.install4j.gui.FileLocations;
import com.install4j.gui.config.ConfigListener;
import com.install4j.gui.config.ConfigProvider;
import com.install4j.core.config.BaseProject;
import com.install4j.core.gui.components.LauncherPanelBase;
import com.install4j.internal.editor.steps.JavaInvocationPanel;
import com.install4j.internal.editor.steps.ManifestPanel;
import com.install4j.core.gui.components.FileChooserBase;
import com.install4j.gui.editor.panels.PanelContext;
import com.install4j.internal.editor.steps.RedirectionPanel;
import com.install4j.internal.editor.steps.DefaultSingleInstancePanel;
import com.install4j.core.gui.components.ImageChooserBase;
import com.install4j.internal.editor.steps.TextLinesPanel;
import com.install4j.internal.editor.steps.DefaultVersionInfoPanel;
import com.install4j.internal.editor.steps.PreferredVmPanel;
import com.install4j.gui.editor.support.EditorSupport;
import com.install4j.runtime.filechooser.DirectoryChooser;
import com.install4j.runtime.filechooser.FileChooser;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JTextField;

public abstract class ConfigEditor extends WizardDialog implements WizardContext, ConfigProvider, EditorSupport, PanelContext {
    /**
     * Fixed dialog size in pixels, returned by getDialogWidth and getDialogHeight.
     */
    private final static int WIDTH = 850;
    private final static int HEIGHT = 650;

    /**
     * Each step has a key, which handleEvent matches, and a display title. The keys must stay
     * distinct compile-time constants because they are used as switch case labels.
     */
    public final static String EXECUTABLE = "executable";
    public final static String EXECUTABLE_INFO_TITLE = "Executable info";
    public final static String REDIRECTION = "redirection";
    public final static String REDIRECTION_TITLE = "Redirection";
    public final static String SINGLE_INSTANCE_TITLE = "Single instance mode";
    public static final String SINGLE_INSTANCE = "singleInstance";
    public static final String VERSION_INFO = "versionInfo";
    public static final String VERSION_INFO_TITLE = "Version info";
    public static final String MANIFEST = "manifest";
    public static final String MANIFEST_TITLE = "Manifest options";
    public static final String JAVA = "java";
    public static final String JAVA_TITLE = "Java invocation";
    public static final String NATIVE_LIB = "nativeLib";
    public static final String NATIVE_LIB_TITLE = "Native libraries";
    public static final String VM_TYPE = "vmType";
    public static final String VM_TYPE_TITLE = "Preferred VM";
    public static final String SPLASH_SCREEN = "splashScreen";
    public static final String SPLASH_SCREEN_TITLE = "Splash screen";
    public static final String TEXT_LINES = "textLines";
    public final static String TEXT_LINES_TITLE = "Text lines";

    public final static String FINISHED = "finished";
    public final static String FINISHED_TITLE = "Finished";

    /**
     * These panel fields are filled only by initPanels and are null before it runs.
     */
    private LauncherPanelBase executablePanel;
    private RedirectionPanel redirectionPanel;
    private DefaultSingleInstancePanel singleInstancePanel;
    private DefaultVersionInfoPanel versionInfoPanel;
    private ManifestPanel manifestPanel;
    private JavaInvocationPanel javaPanel;
    private FileChooserBase nativeLibPanel;
    private PreferredVmPanel vmTypePanel;
    private ImageChooserBase splashScreenPanel;
    private TextLinesPanel textLinesPanel;

    /**
     * Nothing in this class sets this to true, so isFinished reports whatever a subclass stores
     * here.
     */
    protected boolean completed = false;
    /**
     * This one holder is shared by every panel. setConfig only stores a BaseProject, so the cast
     * in getConfig holds for values set through this class.
     */
    private final ConfigHolder configStore = new ConfigHolder();

    protected ConfigEditor(WizardContext parentContext, String title) {
        super(parentContext, title);
    }

    public BaseProject getConfig() {
        return (BaseProject) configStore.get();
    }

    @Override
    public BaseProject getBaseConfig() {
        return getConfig();
    }

    public void setConfig(BaseProject config) {
        configStore.set(config);
    }

    public boolean isModified() {
        return configStore.isModified();
    }

    public void setModified(boolean modified) {
        configStore.setModified(modified);
    }

    public void addListener(ConfigListener l) {
        configStore.addListener(l);
    }

    /**
     * Passes the current configuration to the shared FileLocations instance, so the result depends
     * on which configuration is set at the time of the call.
     */
    public File getOutputFile() {
        return FileLocations.getInstance().getOutputFile(getConfig());
    }

    public void setOutputFile(File f) {
        FileLocations.getInstance().setOutputFile(f, getConfig());
    }

    @Override
    public FileChooser getFileChooser(boolean dirEntriesEnabled) {
        return null;
    }

    @Override
    public DirectoryChooser getDirectoryChooser(boolean showFiles) {
        return null;
    }

    /**
     * Calls each abstract factory once and keeps the result. If handleEvent runs before this, the
     * getter it uses returns null and activate() throws NullPointerException.
     */
    protected void initPanels() {
        executablePanel = createExecutablePanel();
        redirectionPanel = createRedirectionPanel();
        singleInstancePanel = createSingleInstancePanel();
        versionInfoPanel = createVersionInfoPanel();
        manifestPanel = createManifestPanel();
        javaPanel = createJavaPanel();
        nativeLibPanel = createNativeLibPanel();
        vmTypePanel = createVmTypePanel();
        splashScreenPanel = createSplashScreenPanel();
        textLinesPanel = createTextLinesPanel();
    }

    /**
     * Each factory returns one panel and is called only from initPanels.
     */
    protected abstract LauncherPanelBase createExecutablePanel();
    protected abstract RedirectionPanel createRedirectionPanel();
    protected abstract DefaultSingleInstancePanel createSingleInstancePanel();
    protected abstract DefaultVersionInfoPanel createVersionInfoPanel();
    protected abstract ManifestPanel createManifestPanel();
    protected abstract JavaInvocationPanel createJavaPanel();
    protected abstract FileChooserBase createNativeLibPanel();
    protected abstract PreferredVmPanel createVmTypePanel();
    protected abstract ImageChooserBase createSplashScreenPanel();
    protected abstract TextLinesPanel createTextLinesPanel();

    public LauncherPanelBase getExecutablePanel() {
        return executablePanel;
    }

    public RedirectionPanel getRedirectionPanel() {
        return redirectionPanel;
    }

    public DefaultSingleInstancePanel getSingleInstancePanel() {
        return singleInstancePanel;
    }

    public DefaultVersionInfoPanel getVersionInfoPanel() {
        return versionInfoPanel;
    }

    public ManifestPanel getManifestPanel() {
        return manifestPanel;
    }

    public JavaInvocationPanel getJavaPanel() {
        return javaPanel;
    }

    public FileChooserBase getNativeLibPanel() {
        return nativeLibPanel;
    }

    public PreferredVmPanel getVmTypePanel() {
        return vmTypePanel;
    }

    public ImageChooserBase getSplashScreenPanel() {
        return splashScreenPanel;
    }

    public TextLinesPanel getTextLinesPanel() {
        return textLinesPanel;
    }

    public boolean isFinished() {
        return completed;
    }

    /**
     * This method, wrapField and createChooserFieldComponent all return the text field unchanged
     * with no wrapper; createChooserFieldComponent ignores fileChooserEnabled.
     */
    @Override
    public JComponent createTextFieldComponent(JTextField textField) {
        return textField;
    }

    public JComponent wrapField(JTextField textField) {
        return textField;
    }

    @Override
    public JComponent createChooserFieldComponent(JTextField textField, boolean fileChooserEnabled) {
        return textField;
    }

    @Override
    protected boolean isNavigationEnabled() {
        return true;
    }

    @Override
    protected boolean isIndexShown() {
        return true;
    }

    /**
     * Panels reach this from EditorPanel.registerPanel, and it forwards them to the subclass's
     * showPanel.
     */
    public void addPanel(EditorPanel panel) {
        showPanel(panel);
    }

    protected abstract void showPanel(EditorPanel panel);

    /**
     * Consulted only for the "dialogCompleted" message.
     */
    public abstract boolean isInputValid();

    @Override
    public void handleEvent(String message) {
        // Any message with no matching case, FINISHED among them, falls through with no effect.
        switch(message) {
            case EXECUTABLE:
                getExecutablePanel().activate();
                break;
            case REDIRECTION:
                getRedirectionPanel().activate();
                break;
            case SINGLE_INSTANCE:
                getSingleInstancePanel().activate();
                break;
            case VERSION_INFO:
                getVersionInfoPanel().activate();
                break;
            case MANIFEST:
                getManifestPanel().activate();
                break;
            case JAVA:
                getJavaPanel().activate();
                break;
            case NATIVE_LIB:
                getNativeLibPanel().activate();
                break;
            case VM_TYPE:
                getVmTypePanel().activate();
                break;
            case SPLASH_SCREEN:
                getSplashScreenPanel().activate();
                break;
            case TEXT_LINES:
                getTextLinesPanel().activate();
                break;
            // Completion goes ahead unless input is invalid, in which case cancelCompletion is
            // called here.
            case "dialogCompleted":
                if (!isInputValid()) {
                    cancelCompletion();
                }
                break;
        }
    }

    @Override
    protected int getDialogWidth() {
        return WIDTH;
    }

    @Override
    protected int getDialogHeight() {
        return HEIGHT;
    }

}
