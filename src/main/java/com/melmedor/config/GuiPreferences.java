/*
 * Provides the application's preferences as a lazily created singleton backed by a preferences
 * file at the current path. On first access getInstance runs initialize, which builds and loads
 * the instance. When no preferences file existed yet, initialize also copies settings from older
 * locations, and getInstance registers the instance afterwards. Appearance, locale and timeout are
 * not stored here.
 */
package com.melmedor.config;

import com.welneria.internal.entry.License;
import com.welneria.internal.gui.laf.FontType;
import com.welneria.internal.gui.laf.LookAndFeelType;
import com.melmedor.MelmeDorApplication;
import com.melmedor.config.prefs.LicenseSettings;
import com.install4j.core.ApplicationContext;
import com.install4j.core.config.BasePreferences;

import java.io.IOException;

import org.jdom2.JDOMException;
import org.jetbrains.annotations.NotNull;

public class GuiPreferences extends BasePreferences {
    /**
     * Set by initialize before loading, so cleanupLegacyMarkers can reach it through getInstance
     * while initialization is still running.
     */
    private static GuiPreferences instance;

    public static synchronized GuiPreferences getInstance() {
        if (instance == null) {
            try {
                initialize();
                // Registration happens only after loading and any migration have finished; a
                // failure in either is wrapped in a RuntimeException and registration is skipped.
                registerInstance(instance);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public static void initialize() throws IOException, JDOMException {
        instance = new GuiPreferences();

        // Existence is checked before load; a missing file marks a first run, and only then are
        // older locations migrated.
        boolean initial = !instance.getPreferencesFile().exists();
        instance.load(initial);

        if (initial) {
            cleanupLegacyMarkers();
        }
    }

    // Tries the older preference locations, newest first, until one succeeds
    private static void cleanupLegacyMarkers() {
        // When reached through getInstance, instance is already set, so this call returns it
        // without running initialize again.
        GuiPreferences guiPreferences = GuiPreferences.getInstance();
        if (guiPreferences.migrateFrom(PREFERENCES_V8_PATH)) {
            return;
        }
        if (guiPreferences.migrateFrom(LEGACY_MARKER_4)) {
            return;
        }
        if (guiPreferences.migrateFrom(LEGACY_MARKER_3)) {
            return;
        }
        // The oldest location is tried last; its result is not checked because nothing follows it.
        guiPreferences.migrateFrom(LEGACY_MARKER_2);
    }

    @Override
    protected String getNodeName() {
        return COMMON_NODE_NAME;
    }

    @Override
    protected String getProductName() {
        return MelmeDorApplication.PRODUCT_URL;
    }

    @Override
    protected ApplicationContext getApplicationContext() {
        return MelmeDorApplication.getInstance();
    }

    @Override
    protected License createResourceLoader() {
        return new LicenseSettings();
    }

    @Override
    protected String getPreferencesPath() {
        return PREFERENCES_V9_PATH;
    }

    @Override
    public @NotNull LookAndFeelType getLookAndFeel() {
        return LookAndFeelType.AUTO;
    }

    @Override
    public void setLookAndFeel(@NotNull LookAndFeelType lookAndFeel) {
    }

    @Override
    public FontType getFont() {
        return FontType.DEFAULT_FONT;
    }

    @Override
    public void setFont(FontType font) {
    }

    @Override
    public int getScale() {
        return 100;
    }

    @Override
    public void setScale(int scale) {
    }

    @Override
    public @NotNull String getLocale() {
        // Callers must not query locale or timeout on this class, because both getters throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setLocale(@NotNull String locale) {
    }

    @Override
    public int getTimeout() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setTimeout(int timeout) {
    }

    private static final String COMMON_NODE_NAME = "melmeDorCommon";
    private static final String LEGACY_MARKER_2 = ".melmedor2";
    private static final String LEGACY_MARKER_3 = ".melmedor3";
    private static final String LEGACY_MARKER_4 = ".melmedor4";
    private static final String PREFERENCES_V8_PATH = "melmedor/v8";
    private static final String PREFERENCES_V9_PATH = "melmedor/v9";
}
