package com.install4j.core.config;

/**
 * Gives the JRE search editors the resolver for the values of search locations.
 */
public interface SearchConfig {
    VariableResolver getVariableResolver();
}
