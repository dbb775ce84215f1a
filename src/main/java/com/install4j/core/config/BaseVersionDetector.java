/*
 * Holds the executable's version string, which can be resolved through the project's variables,
 * and stores it in its own child element, where the attribute is written only when it differs from
 * 1.0.
 */
package com.install4j.core.config;

import com.welneria.internal.util.XmlConfigBean;

import org.jdom2.Element;

/**
 * The version of the generated executable, saved as the "versionInfo" element.
 */
public abstract class BaseVersionDetector extends XmlConfigBean {
    private static final String ELEMENT = "versionInfo";
    public static final String VERSION_KEY = "version";
    private static final String DEFAULT_VERSION = "1.0";

    private final BaseProject context;
    private String version = DEFAULT_VERSION;

    protected BaseVersionDetector(BaseProject context) {
        this.context = context;
    }

    /**
     * The text a version is shown in; %VERSION% stands for the version.
     */
    protected abstract String getVersionPattern();

    public String getVersion(boolean resolve) {
        return resolve ? context.getVariableResolver().resolve(version) : version;
    }

    public void setVersion(String version) {
        firePropertyChangeString(VERSION_KEY, this.version, version);
        this.version = version;
    }

    public void write(Element root) {
        Element element = new Element(ELEMENT);
        writeAttributeIfChanged(element, VERSION_KEY, version, DEFAULT_VERSION);
        // The element is appended even when it has no attribute.
        appendChild(element, root);
    }

    public void read(Element root) {
        Element element = root.getChild(ELEMENT);
        if (element != null) {
            // Without the element or attribute the current value stays, which is 1.0 for a new
            // object.
            version = readString(element, VERSION_KEY, version);
        }
    }
}
