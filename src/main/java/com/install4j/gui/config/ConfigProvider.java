package com.install4j.gui.config;

import com.install4j.core.config.BaseProject;

/**
 * Supplies the project that is currently edited.
 */
public interface ConfigProvider {
    BaseProject getBaseConfig();
}
