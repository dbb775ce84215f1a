package com.install4j.internal.config.prefs;

import com.install4j.internal.config.UserSettings;

/**
 * The directory the last file dialog was left in; empty until one was chosen.
 */
public class DirectorySettings {
    private static final String LAST_DIRECTORY = "lastDirectory";

    private final UserSettings settings;

    public DirectorySettings(UserSettings settings) {
        this.settings = settings;
    }

    public String getLastDirectory() {
        return settings.get(LAST_DIRECTORY);
    }

    public void setLastDirectory(String directory) {
        settings.put(LAST_DIRECTORY, directory);
    }
}
