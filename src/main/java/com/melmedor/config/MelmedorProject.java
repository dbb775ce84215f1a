/*
 * Represents one project file. It builds the concrete section objects through the factory hooks
 * and exposes them through typed getters. saveToElement and readFromElement walk the same fixed
 * order under the root element: launcher section, an extensions element of free-form attributes,
 * executable settings, version detection and Java home search. The extension attributes live only
 * in a map that readFromElement refills and saveToElement copies out; getAttribute and
 * getBooleanAttribute query that map. load chooses the file and hands it to loadFromFile.
 */
package com.melmedor.config;

import com.welneria.xsdgen.api.XsdAnyAttributes;
import com.welneria.xsdgen.api.XsdComplexType;
import com.welneria.xsdgen.api.XsdDoc;
import com.welneria.xsdgen.api.XsdRoot;
import com.melmedor.MelmeDorApplication;
import com.install4j.core.config.BaseExecutableSettings;
import com.install4j.core.config.BaseLauncherSection;
import com.install4j.core.config.BaseProject;
import com.install4j.core.config.BaseVersionDetector;
import com.install4j.core.config.VariableResolver;
import com.install4j.core.config.settings.BaseJavaHomeSearch;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.jdom2.JDOMException;

@XsdRoot(
        elementName = com.melmedor.config.MelmedorProject.ROOT_ELEMENT_NAME,
        schemaFile = "melmedor.xsd",
        documentation = "melmedor project file. Describes a Windows .exe launcher that wraps a Java application.\n" +
                "The build pipeline (melmedor wizard, CLI, or Ant task) reads this file and emits a\n" +
                "native Windows executable plus, optionally, a bundled JRE.\n" +
                "\n" +
                "Variable substitution (${compiler:foo}, ${i18n:bar}) is supported in most\n" +
                "string-valued attributes and is resolved at build time.\n" +
                "\n" +
                "Companion docs: doc/wizard.md (wizard-by-wizard tour), doc/service.md,\n" +
                "doc/api.md, doc/cli.md, doc/ant.md, doc/introduction.md.\n")
@XsdComplexType
public class MelmedorProject extends BaseProject {
    public static final String ROOT_ELEMENT_NAME = "melmedor";

    @XsdAnyAttributes
    @XsdDoc("Bag of arbitrary user-supplied attributes; passed through verbatim to extension code at runtime.")
    public static final String EXTENSIONS_ELEMENT = "extensions";

    private static final int SCHEMA_VERSION = 3;
    private static final String TEMPLATE_FILE_NAME = "template.melmedor";

    /**
     * Holds the attributes of the extensions element, mapping name to value; because this is a
     * HashMap, the order in which they are written back is not fixed.
     */
    private final Map<String, String> extraAttributes = new HashMap<>();

    public MelmedorProject(BaseProject.ExecutableFactory factory, BaseProject.JavaHomeFactory javaHomeFactory, VariableResolver variableResolver, BaseProject.LauncherFactory launcherFactory) {
        super(factory, javaHomeFactory, variableResolver, launcherFactory);
    }

    public MelmedorProject(VariableResolver variableResolver) {
        super(variableResolver);
    }

    protected ExecutableSettings createExecutableSettings(BaseProject.ExecutableFactory factory) {
        return new ExecutableSettings(this, factory);
    }

    protected VersionDetector createVersionDetector() {
        return new VersionDetector(this);
    }

    protected LauncherSection createLauncherSection() {
        return new LauncherSection(this);
    }

    @Override
    protected BaseJavaHomeSearch createJavaHomeSearch() {
        return new JavaHomeSearch(this);
    }

    public LauncherSection getLauncherSection() {
        // Uses super.getLauncherOverride because getLauncherOverride below is overridden to call
        // this method; getExecutableSettings follows the same pattern.
        return (LauncherSection) super.getLauncherOverride();
    }

    public ExecutableSettings getExecutableSettings() {
        return (ExecutableSettings) super.getExecutableOverride();
    }

    public static MelmedorProject load(String filePath, VariableResolver variableResolver) throws IOException, JDOMException {
        MelmedorProject project = new MelmedorProject(variableResolver);
        File file;
        boolean template = false;
        // without a path, the template from the installation directory is loaded
        if (filePath == null) {
            file = new File(MelmeDorApplication.getInstance().getInstallDir(), TEMPLATE_FILE_NAME);
            // The template flag is passed to loadFromFile along with the file. Any non-null path
            // is used as given, so a relative path is resolved against the working directory.
            template = true;
        } else {
            file = new File(filePath);
        }
        project.loadFromFile(file, template);
        return project;
    }

    @Override
    protected String getRootName() {
        return ROOT_ELEMENT_NAME;
    }

    @Override
    protected int getSchemaVersion() {
        return SCHEMA_VERSION;
    }

    public String getAttribute(String key, String fallback) {
        // A key absent from the extensions element yields the fallback; a key present with an
        // empty value yields the empty string, not the fallback.
        return extraAttributes.getOrDefault(key, fallback);
    }

    public boolean getBooleanAttribute(String key, boolean fallback) {
        // The fallback is turned into text and parsed back, so a missing key returns it unchanged.
        // A present value counts as true only if it equals "true" ignoring case: "TRUE" gives
        // true, while "yes" or "1" gives false.
        return Boolean.parseBoolean(getAttribute(key, String.valueOf(fallback)));
    }

    @Override
    public void saveToElement(Element root) {
        getLauncherSection().write(root);
        // The extensions element is added only when the map holds at least one entry, so a project
        // without extras writes none.
        if (!extraAttributes.isEmpty()) {
            Element extensions = new Element(EXTENSIONS_ELEMENT);
            for (Map.Entry<String, String> entry : extraAttributes.entrySet()) {
                extensions.setAttribute(entry.getKey(), entry.getValue());
            }
            root.addContent(extensions);
        }
        getExecutableSettings().write(root);
        getVersionDetection().write(root);
        getJavaHomeSearch().write(root);
    }

    @Override
    public void readFromElement(Element root) {
        getLauncherSection().read(root);
        // Cleared first so that attributes from an earlier read do not survive when the new root
        // lacks them or has no extensions element.
        extraAttributes.clear();
        Element extensions = root.getChild(EXTENSIONS_ELEMENT);
        if (extensions != null) {
            for (Attribute attr : extensions.getAttributes()) {
                extraAttributes.put(attr.getName(), attr.getValue());
            }
        }
        // Sections are read in the same order that saveToElement writes them.
        getExecutableSettings().read(root);
        getVersionDetection().read(root);
        getJavaHomeSearch().read(root);
    }

    @Override
    public BaseExecutableSettings getExecutableOverride() {
        return getExecutableSettings();
    }

    @Override
    public BaseLauncherSection getLauncherOverride() {
        return getLauncherSection();
    }

    @Override
    protected BaseLauncherSection createLauncherFactory() {
        return createLauncherSection();
    }

    @Override
    protected BaseVersionDetector createVersionFactory() {
        return createVersionDetector();
    }

    @Override
    protected BaseExecutableSettings createExecutableOverride(BaseProject.ExecutableFactory factory) {
        return createExecutableSettings(factory);
    }
}
