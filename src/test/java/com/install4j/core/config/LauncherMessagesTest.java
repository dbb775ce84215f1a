/*
 * Checks that LauncherMessages offers English and German bundles with the same keys, that the
 * default bundle holds the English text, and that an unknown language falls back to the first
 * language.
 */
package com.install4j.core.config;

import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LauncherMessagesTest {
    @Test
    void eachLanguageHasItsBundle() {
        // The JVM locale is set to German so that the default bundle matching English shows it
        // does not follow the locale; the finally block restores the locale for other tests.
        Locale previous = Locale.getDefault();
        Locale.setDefault(Locale.GERMAN);
        try {
            LauncherMessages messages = LauncherMessages.getInstance();
            assertEquals("[English, German]", Arrays.toString(messages.getLanguages()));
            ResourceBundle english = messages.getBundle("en");
            ResourceBundle german = messages.getBundle("de");
            assertEquals("The application is already running.", english.getString("alreadyRunning"));
            assertEquals(english.getString("alreadyRunning"), messages.getDefaultBundle().getString("alreadyRunning"));
            assertEquals("Die Anwendung läuft bereits.", german.getString("alreadyRunning"));
            assertEquals(english.keySet(), german.keySet());
            // "fr" is not among the languages, so the first entry, English, is expected as the
            // same object.
            assertSame(messages.getLanguages()[0], messages.getLanguage("fr"));
        } finally {
            Locale.setDefault(previous);
        }
    }
}
