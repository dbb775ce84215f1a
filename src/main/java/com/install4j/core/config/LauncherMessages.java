/*
 * Keeps one shared instance with a Language object per supported code, and loads the launcher
 * message properties bundles for a language tag or for the root locale. Bundles are found through
 * this class's class loader. The no-fallback control stops a missing language from falling back to
 * the JVM's default locale, so the lookup ends at the root bundle instead.
 */
package com.install4j.core.config;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The texts the launcher shows, one bundle per language; the English bundle is the default and
 * fills in keys that another language lacks.
 */
public class LauncherMessages {
    private static final String BUNDLE_NAME = "com.install4j.core.config.launcher_messages";
    private static final String[] LANGUAGE_CODES = {"en", "de"};
    private static final LauncherMessages INSTANCE = new LauncherMessages();
    private static final ResourceBundle.Control CONTROL = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    /**
     * One Language per entry of LANGUAGE_CODES, in the same order; index 0, "en", is what
     * getLanguage falls back to.
     */
    private final Language[] languages = new Language[LANGUAGE_CODES.length];

    private LauncherMessages() {
        for (int i = 0; i < LANGUAGE_CODES.length; i++) {
            languages[i] = new Language(LANGUAGE_CODES[i]);
        }
    }

    public static LauncherMessages getInstance() {
        return INSTANCE;
    }

    public Language[] getLanguages() {
        // A copy, so callers can't replace entries of the shared array.
        return languages.clone();
    }

    /**
     * An unknown code gives the default language.
     */
    public Language getLanguage(String code) {
        for (Language language : languages) {
            if (language.getCode().equals(code)) {
                return language;
            }
        }
        // Also reached for a null code, since equals(null) is false.
        return languages[0];
    }

    public ResourceBundle getBundle(String code) {
        return ResourceBundle.getBundle(BUNDLE_NAME, Locale.forLanguageTag(code), LauncherMessages.class.getClassLoader(), CONTROL);
    }

    public ResourceBundle getDefaultBundle() {
        return ResourceBundle.getBundle(BUNDLE_NAME, Locale.ROOT, LauncherMessages.class.getClassLoader(), CONTROL);
    }

    public static class Language {
        private final String code;

        private Language(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            return Locale.forLanguageTag(code).getDisplayLanguage(Locale.ENGLISH);
        }
    }
}
