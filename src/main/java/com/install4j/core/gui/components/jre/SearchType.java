/*
 * Lists the search entry kinds the JRE search panel offers, each pairing the SearchLocation type
 * it stores with the label shown in the combo box and the list.
 */
package com.install4j.core.gui.components.jre;

import com.install4j.core.config.SearchLocation;

/**
 * Kinds of JRE search sequence entries, with the search location type each one saves.
 */
public enum SearchType {
    REGISTRY(SearchLocation.REGISTRY, "Windows registry"),
    DIRECTORY(SearchLocation.DIRECTORY, "Directory"),
    ENVVAR(SearchLocation.ENVIRONMENT_VARIABLE, "Environment variable");

    private final String locationType;
    private final String displayName;

    SearchType(String locationType, String displayName) {
        this.locationType = locationType;
        this.displayName = displayName;
    }

    public String getLocationType() {
        return locationType;
    }

    @Override
    public String toString() {
        // The display name is what the combo box shows and what JreSearchPanelBase compares with
        // getDefaultSearchType.
        return displayName;
    }
}
