package com.install4j.gui;

import com.install4j.core.config.BaseProject;
import com.install4j.gui.config.ConfigEvent;
import com.install4j.gui.config.ConfigListener;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;

/**
 * Keeps the edited config and tells listeners when it is replaced or its modified state is set.
 * A project also counts as modified while its settings differ from the state it was set or last
 * marked unmodified in.
 */
public class ConfigHolder {
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    private Object config;
    private boolean modified;
    private String savedState;

    public Object get() {
        return config;
    }

    /**
     * A new config starts unmodified.
     */
    public void set(Object config) {
        this.config = config;
        modified = false;
        savedState = state();
        fire(true);
    }

    public boolean isModified() {
        return modified || !Objects.equals(savedState, state());
    }

    public void setModified(boolean modified) {
        boolean changed = isModified() != modified;
        this.modified = modified;
        if (!modified) {
            savedState = state();
        }
        if (changed) {
            fire(false);
        }
    }

    public void addListener(ConfigListener listener) {
        listeners.add(listener);
    }

    private String state() {
        if (!(config instanceof BaseProject project)) {
            return null;
        }
        Element root = new Element("state");
        project.saveToElement(root);
        return new XMLOutputter().outputString(root);
    }

    private void fire(boolean replaced) {
        ConfigEvent event = new ConfigEvent(this, replaced);
        for (ConfigListener listener : listeners) {
            listener.configChanged(event);
        }
    }
}
