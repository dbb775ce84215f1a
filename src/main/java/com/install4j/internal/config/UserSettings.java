/*
 * Keeps one process-wide set of string properties, loaded from a file on first use and written
 * back after every put. getInstance chooses the file from the settings directory and the
 * application name. When there is no application or no settings directory there is no file, and
 * values live in memory only. The methods that touch the shared Properties are synchronized so
 * reads and writes don't interleave.
 */
package com.install4j.internal.config;

import com.welneria.internal.Application;
import com.install4j.internal.config.prefs.DirectorySettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Per-user settings kept in user.properties in the application's own folder of the settings
 * directory. Without a running application they live in memory only.
 */
public class UserSettings {
    private static final String FILE_NAME = "user.properties";
    private static UserSettings instance;

    private final Properties properties = new Properties();
    private final File file;
    private final DirectorySettings directorySettings = new DirectorySettings(this);

    public static synchronized UserSettings getInstance() {
        if (instance == null) {
            File dir = Application.hasInstance() ? Application.getInstance().getSettingsDirectory() : null;
            // With settings directory S and application name N, the file is S/N/user.properties.
            instance = new UserSettings(dir == null ? null : new File(new File(dir, Application.getInstance().getApplicationName()), FILE_NAME));
        }
        return instance;
    }

    private UserSettings(File file) {
        this.file = file;
        // A missing file leaves the properties empty. A read failure is printed, not thrown.
        if (file != null && file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public DirectorySettings getDirectorySettings() {
        return directorySettings;
    }

    public synchronized String get(String key) {
        // A missing key gives the empty string, never null.
        return properties.getProperty(key, "");
    }

    public synchronized void put(String key, String value) {
        // Null is stored as the empty string, because Properties does not accept null values.
        properties.setProperty(key, value == null ? "" : value);
        if (file == null) {
            return;
        }
        // The parent directories are created first, and then the whole property set is rewritten
        // on each put.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
