/*
 * Represents the application section of a project, stored under one child element. Its name and
 * directories live in a config type that the subclass builds, and the accessors here delegate to
 * it. write and read hand the element to the subclass's save and read methods.
 */
package com.install4j.core.config;

import com.install4j.internal.config.export.ConfigTypeBase;
import com.welneria.internal.util.XmlConfigBean;

import org.jdom2.Element;

/**
 * The application part of a project, saved as the "application" element; its values are held by
 * the config type that the subclass creates.
 */
public abstract class BaseLauncherSection {
    private static final String ELEMENT = "application";

    private final BaseProject context;
    private final ConfigTypeBase configType;
    private final Messages messages = new Messages();

    protected BaseLauncherSection(BaseProject context) {
        this.context = context;
        // createConfigType is called from this constructor, before subclass field initializers
        // run, so an override must not rely on subclass fields.
        configType = createConfigType();
    }

    protected BaseProject getContext() {
        return context;
    }

    protected abstract ConfigTypeBase createConfigType();

    public ConfigTypeBase getConfigType() {
        return configType;
    }

    protected abstract void saveToElement(Element element);

    protected abstract void readFromElement(Element element);

    public void write(Element root) {
        Element element = new Element(ELEMENT);
        saveToElement(element);
        XmlConfigBean.appendChild(element, root);
    }

    public void read(Element root) {
        Element element = root.getChild(ELEMENT);
        // Without the element the config type keeps whatever the subclass gave it.
        if (element != null) {
            readFromElement(element);
        }
    }

    public String getName(boolean resolve) {
        return getConfigType().getName(resolve);
    }

    public void setName(String name) {
        getConfigType().setName(name);
    }

    public String getDistributionDirectory() {
        return getConfigType().getDistributionDirectory();
    }

    public void setDistributionDirectory(String distributionDirectory) {
        getConfigType().setDistributionDirectory(distributionDirectory);
    }

    public String getBaseDirectory() {
        return getConfigType().getBaseDirectory();
    }

    public Messages getMessages() {
        return messages;
    }

    /**
     * The launcher messages: their language is kept with the application settings.
     */
    public class Messages {
        /**
         * An inner class, so it reaches the enclosing section's config type; each call returns
         * that same object.
         */
        public ConfigTypeBase getSettings() {
            return getConfigType();
        }
    }
}
