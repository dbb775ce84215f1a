/*
 * Editor contexts that give access to the edited project and take the search config's variable
 * resolver from that project.
 */
package com.install4j.core.gui.model;

import com.install4j.core.config.BaseProject;
import com.install4j.core.config.SearchConfig;
import com.install4j.core.config.VariableResolver;

/**
 * Gives editors the project they edit.
 */
public interface ModelContext extends SearchConfig {
    BaseProject getBaseConfig();

    @Override
    default VariableResolver getVariableResolver() {
        // The resolver is fetched from getBaseConfig on each call rather than stored.
        return getBaseConfig().getVariableResolver();
    }
}
