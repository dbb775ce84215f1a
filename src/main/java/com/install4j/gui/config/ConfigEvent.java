package com.install4j.gui.config;

import java.util.EventObject;

/**
 * Sent by a ConfigHolder when its config is replaced or its modified flag changes.
 */
public class ConfigEvent extends EventObject {
    private final boolean configReplaced;

    public ConfigEvent(Object source, boolean configReplaced) {
        super(source);
        this.configReplaced = configReplaced;
    }

    public boolean isConfigReplaced() {
        return configReplaced;
    }
}
