/*
 * Callback that ConfigHolder invokes with a ConfigEvent when its config is replaced or its
 * modified state changes.
 */
package com.install4j.gui.config;

import java.util.EventListener;

public interface ConfigListener extends EventListener {
    void configChanged(ConfigEvent event);
}
