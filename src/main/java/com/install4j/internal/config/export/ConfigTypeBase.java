/*
 * Holds the application's name, distribution source directory, base directory and launcher
 * language as strings. Each setter fires a property change with the old and new value before
 * storing the new one. write passes each value with its default, "" or "en", to the XmlConfigBean
 * writers. read passes each current value as the fallback. The name can be returned with variables
 * resolved through the project's resolver.
 */
package com.install4j.internal.config.export;

import com.install4j.core.config.BaseProject;
import com.install4j.core.config.LauncherMessages;
import com.welneria.internal.util.XmlConfigBean;

import org.jdom2.Element;

/**
 * The application settings: name, directories and the language of the launcher messages, saved
 * as attributes of the element they are written to.
 */
public abstract class ConfigTypeBase extends XmlConfigBean {
    public static final String NAME_KEY = "name";
    public static final String DISTRIBUTION_DIRECTORY_KEY = "distributionSourceDir";
    public static final String BASE_DIRECTORY_KEY = "baseDir";
    public static final String LANGUAGE_KEY = "language";
    private static final String DEFAULT_LANGUAGE = "en";

    private final BaseProject context;
    private String name = "";
    private String distributionDirectory = "";
    private String baseDirectory = "";
    private String language = DEFAULT_LANGUAGE;

    protected ConfigTypeBase(BaseProject context) {
        this.context = context;
    }

    public String getName(boolean resolve) {
        // With resolve false, the stored text comes back unchanged, variables included.
        return resolve ? context.getVariableResolver().resolve(name) : name;
    }

    public void setName(String name) {
        // The change event carries the old value because it is fired before the field is updated.
        firePropertyChangeString(NAME_KEY, this.name, name);
        this.name = name;
    }

    public String getDistributionDirectory() {
        return distributionDirectory;
    }

    public void setDistributionDirectory(String distributionDirectory) {
        firePropertyChangeString(DISTRIBUTION_DIRECTORY_KEY, this.distributionDirectory, distributionDirectory);
        this.distributionDirectory = distributionDirectory;
    }

    /**
     * Relative class path entries are taken below this directory; without a base directory of its
     * own, that is the distribution source directory.
     */
    public String getBaseDirectory() {
        // A base directory of "" with a distribution directory of "dist" gives "dist"; both empty
        // gives ".".
        String directory = baseDirectory.isEmpty() ? distributionDirectory : baseDirectory;
        return directory.isEmpty() ? "." : directory;
    }

    public LauncherMessages.Language getLanguage() {
        // The stored code is looked up in LauncherMessages on every call, so the result follows
        // later setLanguage calls.
        return LauncherMessages.getInstance().getLanguage(language);
    }

    public void setLanguage(String language) {
        firePropertyChangeString(LANGUAGE_KEY, this.language, language);
        this.language = language;
    }

    public void write(Element element) {
        writeAttributeIfChanged(element, NAME_KEY, name, "");
        writeFilePathIfChanged(element, DISTRIBUTION_DIRECTORY_KEY, distributionDirectory, "");
        writeFilePathIfChanged(element, BASE_DIRECTORY_KEY, baseDirectory, "");
        // The language has "en" as its default while the other values default to empty, and the
        // two directories go through the file path writer instead of the plain attribute writer.
        writeAttributeIfChanged(element, LANGUAGE_KEY, language, DEFAULT_LANGUAGE);
    }

    public void read(Element element) {
        // Each current field value serves as the fallback when its attribute is absent.
        name = readString(element, NAME_KEY, name);
        distributionDirectory = readPath(element, DISTRIBUTION_DIRECTORY_KEY, distributionDirectory);
        baseDirectory = readPath(element, BASE_DIRECTORY_KEY, baseDirectory);
        language = readString(element, LANGUAGE_KEY, language);
    }
}
