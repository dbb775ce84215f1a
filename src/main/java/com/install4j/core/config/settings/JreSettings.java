/*
 * Holds the executable's JRE settings as bean properties and maps them to and from the "jre"
 * element, which also holds the native library directories and the class path. Each setter fires
 * its change event before storing the value. Each string getter returns either the raw text or the
 * text passed through the project's variable resolver. write leaves out attributes that equal
 * their defaults, and read keeps the current value for any missing attribute. The search sequence
 * lives in the project and is only reached through here.
 */
package com.install4j.core.config.settings;

import com.install4j.core.config.BaseProject;
import com.install4j.core.config.model.ClassPath;
import com.welneria.internal.util.XmlConfigBean;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

/**
 * The Java side of the executable: accepted JRE versions, how the application is started and its
 * class path; saved as the "jre" element.
 */
public class JreSettings extends XmlConfigBean {
    private static final String ELEMENT = "jre";
    public static final String MIN_VERSION_KEY = "minVersion";
    public static final String MAX_VERSION_KEY = "maxVersion";
    public static final String BETA_ALLOWED_KEY = "betaAllowed";
    public static final String JDK_ONLY_KEY = "jdkOnly";
    public static final String MAIN_CLASS_KEY = "mainClass";
    public static final String VM_PARAMETERS_KEY = "vmParameters";
    public static final String ARGUMENTS_KEY = "arguments";
    public static final String BUNDLE_RUNTIME_KEY = "bundleRuntime";
    public static final String PREFERRED_VM_KEY = "preferredVm";
    private static final String NATIVE_LIBRARY_DIRECTORIES = "nativeLibraryDirectories";
    private static final String DIRECTORY = "directory";
    private static final String LOCATION_KEY = "location";

    private final BaseProject context;
    private final ClassPath classPath;
    /**
     * These empty-string defaults are the same values write compares against, so an unset value
     * writes no attribute.
     */
    private String minVersion = "";
    private String maxVersion = "";
    private boolean betaAllowed;
    private boolean jdkOnly;
    private String mainClass = "";
    private String vmParameters = "";
    private String arguments = "";
    /**
     * Unlike the other flags, this one defaults to true, and write uses true as its default to
     * match.
     */
    private boolean bundleRuntime = true;
    private String preferredVm = "";
    /**
     * Final and handed out live, so callers edit it in place and read clears and refills this same
     * list.
     */
    private final List<String> nativeLibraryDirectories = new ArrayList<>();

    public JreSettings(BaseProject context) {
        this.context = context;
        // Created once per settings object; read fills it in place rather than replacing it.
        classPath = new ClassPath(context);
    }

    private String resolveValue(String value, boolean resolve) {
        // Example: with resolve false, a stored value that contains a variable reference comes
        // back exactly as typed; with true, the resolver's output is returned.
        return resolve ? context.getVariableResolver().resolve(value) : value;
    }

    public String getMinVersion(boolean resolve) {
        return resolveValue(minVersion, resolve);
    }

    public void setMinVersion(String minVersion) {
        // The event fires before the field changes, so a listener that calls the getter during the
        // event still sees the old value.
        firePropertyChangeString(MIN_VERSION_KEY, this.minVersion, minVersion);
        this.minVersion = minVersion;
    }

    public String getMaxVersion(boolean resolve) {
        return resolveValue(maxVersion, resolve);
    }

    public void setMaxVersion(String maxVersion) {
        firePropertyChangeString(MAX_VERSION_KEY, this.maxVersion, maxVersion);
        this.maxVersion = maxVersion;
    }

    public boolean isBetaAllowed() {
        return betaAllowed;
    }

    public void setBetaAllowed(boolean betaAllowed) {
        firePropertyChangeBoolean(BETA_ALLOWED_KEY, this.betaAllowed, betaAllowed);
        this.betaAllowed = betaAllowed;
    }

    public boolean isJdkOnly() {
        return jdkOnly;
    }

    public void setJdkOnly(boolean jdkOnly) {
        firePropertyChangeBoolean(JDK_ONLY_KEY, this.jdkOnly, jdkOnly);
        this.jdkOnly = jdkOnly;
    }

    public String getMainClass(boolean resolve) {
        return resolveValue(mainClass, resolve);
    }

    public void setMainClass(String mainClass) {
        firePropertyChangeString(MAIN_CLASS_KEY, this.mainClass, mainClass);
        this.mainClass = mainClass;
    }

    public String getVmParameters(boolean resolve) {
        return resolveValue(vmParameters, resolve);
    }

    public void setVmParameters(String vmParameters) {
        firePropertyChangeString(VM_PARAMETERS_KEY, this.vmParameters, vmParameters);
        this.vmParameters = vmParameters;
    }

    public String getArguments(boolean resolve) {
        return resolveValue(arguments, resolve);
    }

    public void setArguments(String arguments) {
        firePropertyChangeString(ARGUMENTS_KEY, this.arguments, arguments);
        this.arguments = arguments;
    }

    public boolean isBundleRuntime() {
        return bundleRuntime;
    }

    public void setBundleRuntime(boolean bundleRuntime) {
        firePropertyChangeBoolean(BUNDLE_RUNTIME_KEY, this.bundleRuntime, bundleRuntime);
        // WindowsSettings.isEnabled returns the opposite of this flag.
        this.bundleRuntime = bundleRuntime;
    }

    /**
     * "client", "server" or empty for the default VM of the JRE.
     */
    public String getPreferredVm() {
        return preferredVm;
    }

    public void setPreferredVm(String preferredVm) {
        firePropertyChangeString(PREFERRED_VM_KEY, this.preferredVm, preferredVm);
        this.preferredVm = preferredVm;
    }

    /**
     * The live list of directories added to the native library path.
     */
    public List<String> getNativeLibraryDirectories() {
        return nativeLibraryDirectories;
    }

    public ClassPath getClassPath() {
        return classPath;
    }

    /**
     * The search sequence belongs to the project's Java home search.
     */
    public BaseJavaHomeSearch getSearchSequence() {
        return context.getJavaHomeSearch();
    }

    public void write(Element executable) {
        Element element = new Element(ELEMENT);
        // Attributes equal to their defaults are omitted. read then keeps whatever the field
        // holds, which for a new object is that same default.
        writeAttributeIfChanged(element, MIN_VERSION_KEY, minVersion, "");
        writeAttributeIfChanged(element, MAX_VERSION_KEY, maxVersion, "");
        writeBooleanIfChanged(element, BETA_ALLOWED_KEY, betaAllowed, false);
        writeBooleanIfChanged(element, JDK_ONLY_KEY, jdkOnly, false);
        writeAttributeIfChanged(element, MAIN_CLASS_KEY, mainClass, "");
        writeAttributeIfChanged(element, VM_PARAMETERS_KEY, vmParameters, "");
        writeAttributeIfChanged(element, ARGUMENTS_KEY, arguments, "");
        writeBooleanIfChanged(element, BUNDLE_RUNTIME_KEY, bundleRuntime, true);
        writeAttributeIfChanged(element, PREFERRED_VM_KEY, preferredVm, "");
        Element directories = new Element(NATIVE_LIBRARY_DIRECTORIES);
        for (String directory : nativeLibraryDirectories) {
            Element directoryElement = new Element(DIRECTORY);
            // Each directory becomes a "directory" child with a "location" attribute, in list
            // order.
            writeFilePath(directoryElement, LOCATION_KEY, directory);
            directories.addContent(directoryElement);
        }
        appendChild(directories, element);
        // The class path is nested inside "jre", so ClassPath.read has to be given this same
        // element, as read below does.
        classPath.write(element);
        appendChild(element, executable);
    }

    public void read(Element executable) {
        Element element = executable.getChild(ELEMENT);
        // Without a "jre" element nothing changes, including the native library directories and
        // the class path.
        if (element != null) {
            // Fields are assigned directly, so reading fires no change events; for a missing
            // attribute, the fallback is the current value.
            minVersion = readString(element, MIN_VERSION_KEY, minVersion);
            maxVersion = readString(element, MAX_VERSION_KEY, maxVersion);
            betaAllowed = readBoolean(element, BETA_ALLOWED_KEY, betaAllowed);
            jdkOnly = readBoolean(element, JDK_ONLY_KEY, jdkOnly);
            mainClass = readString(element, MAIN_CLASS_KEY, mainClass);
            vmParameters = readString(element, VM_PARAMETERS_KEY, vmParameters);
            arguments = readString(element, ARGUMENTS_KEY, arguments);
            bundleRuntime = readBoolean(element, BUNDLE_RUNTIME_KEY, bundleRuntime);
            preferredVm = readString(element, PREFERRED_VM_KEY, preferredVm);
            Element directories = element.getChild(NATIVE_LIBRARY_DIRECTORIES);
            if (directories != null) {
                // Cleared only when the directories element exists, so a "jre" element without it
                // keeps the current list.
                nativeLibraryDirectories.clear();
                for (Element directoryElement : directories.getChildren(DIRECTORY)) {
                    nativeLibraryDirectories.add(readPath(directoryElement, LOCATION_KEY, ""));
                }
            }
            classPath.read(element);
        }
    }
}
