/*
 * Holds the per-executable launcher settings as observable properties and stores them in a child
 * element of the project XML. Each setter fires a property change carrying the old and new value,
 * and each getter that takes a resolve flag can pass the stored text through the project's
 * variable resolver. write builds the element with saveToElement and attaches it, and read finds
 * it and calls readFromElement. saveToElement writes an attribute only when it differs from its
 * default, and readFromElement falls back to the current value, so a missing attribute leaves the
 * field's initial value in place. Subclasses supply the architecture, service, single-instance
 * activation and JRE parts.
 */
package com.install4j.core.config;

import com.install4j.core.config.model.MessageList;
import com.install4j.core.config.settings.JreSettings;
import com.welneria.internal.util.XmlConfigBean;

import org.jdom2.Element;

/**
 * The settings of the generated executable, saved as the "executable" element.
 */
public abstract class BaseExecutableSettings extends XmlConfigBean {
    private static final String ELEMENT = "executable";
    /**
     * Public keys double as XML attribute names and as property-change names, so renaming one
     * changes both the saved format and what listeners receive.
     */
    public static final String EXECUTABLE_NAME_KEY = "name";
    public static final String EXECUTABLE_TYPE_KEY = "executableMode";
    public static final String EXECUTABLE_DIRECTORY_KEY = "executableDir";
    public static final String ICON_PATH_KEY = "iconFile";
    public static final String CUSTOM_ICON_KEY = "customIcon";
    public static final String SINGLE_INSTANCE_KEY = "singleInstance";
    public static final String STDOUT_FILE_KEY = "stdoutFile";
    public static final String STDERR_FILE_KEY = "stderrFile";
    public static final String EXECUTION_LEVEL_KEY = "executionLevel";
    public static final String DPI_AWARE_KEY = "dpiAware";
    public static final String SPLASH_SCREEN_FILE_KEY = "splashScreenFile";
    public static final String STATUS_LINE_KEY = "statusLine";
    public static final String VERSION_LINE_KEY = "versionLine";
    /**
     * Initial execution level, and also the default that saveToElement compares against, so a
     * project left at asInvoker writes no executionLevel attribute.
     */
    private static final String DEFAULT_EXECUTION_LEVEL = "asInvoker";

    /**
     * The owning project; it supplies the variable resolver for resolveValue and the version
     * detector returned by getVersionInfo.
     */
    private final BaseProject context;
    /**
     * Built from the same project; saveToElement and readFromElement nest it inside the executable
     * element after the attributes.
     */
    private final MessageList customMessages;
    /**
     * String fields start empty, and empty is the default that saveToElement leaves out.
     */
    private String executableName = "";
    /**
     * GUI is the default that saveToElement leaves out, and the type that getLaunchType treats as
     * a normal launch.
     */
    private ExecutableType executableType = ExecutableType.GUI;
    private String executableDirectory = "";
    private String iconPath = "";
    private boolean customIcon;
    private boolean singleInstance;
    private String stdoutFile = "";
    private String stderrFile = "";
    private String executionLevel = DEFAULT_EXECUTION_LEVEL;
    private boolean dpiAware;
    private String splashScreenFile = "";
    private String statusLine = "";
    private String versionLine = "";

    protected BaseExecutableSettings(BaseProject context, BaseProject.ExecutableFactory factory) {
        this.context = context;
        customMessages = new MessageList(context);
    }

    protected BaseProject getContext() {
        return context;
    }

    /**
     * With resolve false the stored text comes back unchanged; with true it goes through the
     * project's variable resolver, so every getter with a resolve flag follows this one rule.
     */
    protected String resolveValue(String value, boolean resolve) {
        return resolve ? context.getVariableResolver().resolve(value) : value;
    }

    public abstract WrapperType getWrapperType();

    public abstract Architecture getArchitecture();

    public abstract void setArchitecture(Architecture architecture);

    public abstract ServiceStartType getServiceStartType();

    public abstract String getServiceDependencies(boolean resolve);

    public abstract String getServiceDescription(boolean resolve);

    public abstract boolean isSingleInstanceActivate();

    public abstract void setSingleInstanceActivate(boolean singleInstanceActivate);

    public abstract JreSettings getJreSettings();

    public String getExecutableName(boolean resolve) {
        return resolveValue(executableName, resolve);
    }

    public void setExecutableName(String executableName) {
        // The event is fired before the assignment so it can still carry the previous value; every
        // setter here keeps the same order.
        firePropertyChangeString(EXECUTABLE_NAME_KEY, this.executableName, executableName);
        this.executableName = executableName;
    }

    public ExecutableType getExecutableType() {
        return executableType;
    }

    public void setExecutableType(ExecutableType executableType) {
        firePropertyChangeObject(EXECUTABLE_TYPE_KEY, this.executableType, executableType);
        this.executableType = executableType;
    }

    public LaunchType getLaunchType() {
        // Only SERVICE maps to a service launch; every other executable type, including the
        // default GUI, launches normally.
        return executableType == ExecutableType.SERVICE ? LaunchType.SERVICE : LaunchType.NORMAL;
    }

    public String getExecutableDirectory(boolean resolve) {
        return resolveValue(executableDirectory, resolve);
    }

    public void setExecutableDirectory(String executableDirectory) {
        firePropertyChangeString(EXECUTABLE_DIRECTORY_KEY, this.executableDirectory, executableDirectory);
        this.executableDirectory = executableDirectory;
    }

    public String getIconPath(boolean resolve) {
        return resolveValue(iconPath, resolve);
    }

    public void setIconPath(String iconPath) {
        firePropertyChangeString(ICON_PATH_KEY, this.iconPath, iconPath);
        this.iconPath = iconPath;
    }

    public boolean isCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(boolean customIcon) {
        firePropertyChangeBoolean(CUSTOM_ICON_KEY, this.customIcon, customIcon);
        this.customIcon = customIcon;
    }

    public boolean isSingleInstance() {
        return singleInstance;
    }

    public void setSingleInstance(boolean singleInstance) {
        firePropertyChangeBoolean(SINGLE_INSTANCE_KEY, this.singleInstance, singleInstance);
        this.singleInstance = singleInstance;
    }

    /**
     * The file that standard output is redirected to; empty for no redirection.
     */
    public String getStdoutFile(boolean resolve) {
        return resolveValue(stdoutFile, resolve);
    }

    public void setStdoutFile(String stdoutFile) {
        firePropertyChangeString(STDOUT_FILE_KEY, this.stdoutFile, stdoutFile);
        this.stdoutFile = stdoutFile;
    }

    public String getStderrFile(boolean resolve) {
        return resolveValue(stderrFile, resolve);
    }

    public void setStderrFile(String stderrFile) {
        firePropertyChangeString(STDERR_FILE_KEY, this.stderrFile, stderrFile);
        this.stderrFile = stderrFile;
    }

    /**
     * The execution level requested in the Windows manifest: asInvoker, highestAvailable or
     * requireAdministrator.
     */
    public String getExecutionLevel() {
        return executionLevel;
    }

    public void setExecutionLevel(String executionLevel) {
        firePropertyChangeString(EXECUTION_LEVEL_KEY, this.executionLevel, executionLevel);
        this.executionLevel = executionLevel;
    }

    public boolean isDpiAware() {
        return dpiAware;
    }

    public void setDpiAware(boolean dpiAware) {
        firePropertyChangeBoolean(DPI_AWARE_KEY, this.dpiAware, dpiAware);
        this.dpiAware = dpiAware;
    }

    /**
     * The image shown while the application starts; empty for no splash screen.
     */
    public String getSplashScreenFile(boolean resolve) {
        return resolveValue(splashScreenFile, resolve);
    }

    public void setSplashScreenFile(String splashScreenFile) {
        firePropertyChangeString(SPLASH_SCREEN_FILE_KEY, this.splashScreenFile, splashScreenFile);
        this.splashScreenFile = splashScreenFile;
    }

    /**
     * The text lines drawn on the splash screen.
     */
    public String getStatusLine() {
        return statusLine;
    }

    public void setStatusLine(String statusLine) {
        firePropertyChangeString(STATUS_LINE_KEY, this.statusLine, statusLine);
        this.statusLine = statusLine;
    }

    public String getVersionLine() {
        return versionLine;
    }

    public void setVersionLine(String versionLine) {
        firePropertyChangeString(VERSION_LINE_KEY, this.versionLine, versionLine);
        this.versionLine = versionLine;
    }

    /**
     * The version of the executable is the project's version detection.
     */
    public BaseVersionDetector getVersionInfo() {
        return context.getVersionDetection();
    }

    /**
     * Messages that replace the launcher's default texts of the chosen language.
     */
    public MessageList getCustomMessages() {
        // The same list object for this settings object's whole life; callers edit it in place.
        return customMessages;
    }

    /**
     * Always appends an element, even when no attribute differs from its default.
     */
    public void write(Element root) {
        Element element = new Element(ELEMENT);
        // saveToElement is overridable, so subclass attributes land in the same element; an
        // override should call this one to keep the shared keys.
        saveToElement(element);
        appendChild(element, root);
    }

    public void read(Element root) {
        Element element = root.getChild(ELEMENT);
        // A project without the element keeps the values it already has, which for a new object
        // are the field defaults.
        if (element != null) {
            readFromElement(element);
        }
    }

    protected void saveToElement(Element executable) {
        // Each default passed here must match the field's initial value, or a value equal to the
        // passed default would be skipped on save and come back as the initial value on load.
        writeAttributeIfChanged(executable, EXECUTABLE_NAME_KEY, executableName, "");
        writeEnumIfChanged(executable, EXECUTABLE_TYPE_KEY, executableType, ExecutableType.GUI);
        writeFilePathIfChanged(executable, EXECUTABLE_DIRECTORY_KEY, executableDirectory, "");
        writeFilePathIfChanged(executable, ICON_PATH_KEY, iconPath, "");
        writeBooleanIfChanged(executable, CUSTOM_ICON_KEY, customIcon, false);
        writeBooleanIfChanged(executable, SINGLE_INSTANCE_KEY, singleInstance, false);
        writeFilePathIfChanged(executable, STDOUT_FILE_KEY, stdoutFile, "");
        writeFilePathIfChanged(executable, STDERR_FILE_KEY, stderrFile, "");
        writeAttributeIfChanged(executable, EXECUTION_LEVEL_KEY, executionLevel, DEFAULT_EXECUTION_LEVEL);
        writeBooleanIfChanged(executable, DPI_AWARE_KEY, dpiAware, false);
        writeFilePathIfChanged(executable, SPLASH_SCREEN_FILE_KEY, splashScreenFile, "");
        writeAttributeIfChanged(executable, STATUS_LINE_KEY, statusLine, "");
        writeAttributeIfChanged(executable, VERSION_LINE_KEY, versionLine, "");
        // Messages go last, after all attributes, inside this same element, where readFromElement
        // reads them back.
        customMessages.write(executable);
    }

    protected void readFromElement(Element executable) {
        // Each key must match the one used in saveToElement, and paths use readPath to pair with
        // writeFilePathIfChanged.
        executableName = readString(executable, EXECUTABLE_NAME_KEY, executableName);
        executableType = readEnum(executable, EXECUTABLE_TYPE_KEY, executableType);
        executableDirectory = readPath(executable, EXECUTABLE_DIRECTORY_KEY, executableDirectory);
        iconPath = readPath(executable, ICON_PATH_KEY, iconPath);
        customIcon = readBoolean(executable, CUSTOM_ICON_KEY, customIcon);
        singleInstance = readBoolean(executable, SINGLE_INSTANCE_KEY, singleInstance);
        stdoutFile = readPath(executable, STDOUT_FILE_KEY, stdoutFile);
        stderrFile = readPath(executable, STDERR_FILE_KEY, stderrFile);
        executionLevel = readString(executable, EXECUTION_LEVEL_KEY, executionLevel);
        dpiAware = readBoolean(executable, DPI_AWARE_KEY, dpiAware);
        splashScreenFile = readPath(executable, SPLASH_SCREEN_FILE_KEY, splashScreenFile);
        statusLine = readString(executable, STATUS_LINE_KEY, statusLine);
        versionLine = readString(executable, VERSION_LINE_KEY, versionLine);
        customMessages.read(executable);
    }
}
