/*
 * Drives the license dialog on the Swing event thread, with no owner window. setUp subclasses
 * LicenseDialog so that it works on a fresh LicenseSettings and records alert texts in a list
 * instead of showing them. For each test, user.home points at a temporary folder and is restored
 * afterwards. Helpers click buttons by their visible text, fill text fields by component name and
 * run every step through onEdt.
 */
package com.melmedor.config.prefs;

import com.welneria.internal.entry.EvalSupport;
import com.welneria.internal.entry.License;
import com.welneria.internal.entry.Messages;
import com.melmedor.Components;
import com.melmedor.MelmeDorApplication;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class LicenseDialogTest {
    @TempDir
    Path home;
    private String previousHome;
    private final List<String> alerts = new ArrayList<>();
    /**
     * Starts empty; tests assert that name and key are still "" after each refused confirmation.
     */
    private final License license = new LicenseSettings();
    private LicenseDialog dialog;

    @BeforeEach
    void setUp() throws Exception {
        previousHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        dialog = onEdt(() -> new LicenseDialog(null) {
            @Override
            public License getLicenseInfo() {
                return license;
            }

            @Override
            protected void showAlert(String message) {
                alerts.add(message);
            }
        });
    }

    @AfterEach
    void tearDown() {
        System.setProperty("user.home", previousHome);
    }

    @Test
    void evaluationEndsInTrialUnavailable() throws Exception {
        PrintStream previousErr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // With an application present, the first confirm fails in evaluation mode and the
        // trial-unavailable alert goes to stderr, not through showAlert. After destroy, the second
        // confirm stops at the missing name.
        MelmeDorApplication.create(false);
        System.setErr(new PrintStream(err, true));
        try {
            assertFalse(onEdt(dialog::confirm));
        } finally {
            System.setErr(previousErr);
            MelmeDorApplication.destroy();
        }
        assertTrue(err.toString().contains(Messages.get("trial.unavailable.alert")), err.toString());
        assertTrue(EvalSupport.canEvaluate("melmedor", 0, 0));
        assertFalse(onEdt(dialog::confirm));
        assertEquals(List.of(Messages.get("enter.name.alert")), alerts);
    }

    @Test
    void emptyNameIsRefused() throws Exception {
        choose("entry.type.permanent");
        enter("name", "");
        // The name is checked before the key, so only the name alert appears and the key stays
        // unset.
        enter("key", "E-E0-01234567890-ABCDEFGH");
        assertFalse(onEdt(dialog::confirm));
        assertEquals(List.of(Messages.get("enter.name.alert")), alerts);
        assertEquals("", license.getKey());
    }

    @Test
    void malformedAndWrongKeysAreRefusedAndNotStored() throws Exception {
        choose("entry.type.permanent");
        enter("name", "Jane");
        enter("key", "not a key");
        assertFalse(onEdt(dialog::confirm));
        // A malformed key and a well-formed but wrong key each raise the same invalid-key alert,
        // and nothing is stored.
        enter("key", "E-E0-01234567890-ABCDEFGH");
        assertFalse(onEdt(dialog::confirm));
        String invalid = Messages.get("license.key.invalid.alert", "melmedor");
        assertEquals(List.of(invalid, invalid), alerts);
        assertEquals("", license.getName());
        assertEquals("", license.getKey());
    }

    @Test
    void onPremiseNeedsAServerThatAnswers() throws Exception {
        choose("entry.type.permanent");
        // On-premise mode without a server first asks for one; with localhost set, the second
        // alert names that host.
        choose("license.type.on.premise");
        assertFalse(onEdt(dialog::confirm));
        assertEquals(List.of(Messages.get("enter.license.server.alert")), alerts);
        enter("server", "localhost");
        assertFalse(onEdt(dialog::confirm));
        assertEquals(2, alerts.size());
        assertTrue(alerts.get(1).contains("localhost"), alerts.get(1));
        assertEquals("", license.getKey());
    }

    private void choose(String labelKey) throws Exception {
        onEdt(() -> {
            button(dialog, Messages.get(labelKey)).doClick();
            return null;
        });
    }

    private void enter(String fieldName, String text) throws Exception {
        onEdt(() -> {
            ((JTextField)find(dialog, fieldName)).setText(text);
            return null;
        });
    }

    private static Component find(Container container, String name) {
        return Components.find(container, Component.class, c -> name.equals(c.getName()));
    }

    private static AbstractButton button(Container container, String text) {
        return Components.find(container, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /**
     * invokeAndWait blocks until the task has run. The list and the one-element array carry the
     * result or the exception out of the lambda, and a caught exception is rethrown on the test
     * thread.
     */
    private static <T> T onEdt(Callable<T> task) throws Exception {
        List<T> result = new ArrayList<>();
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(task.call());
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        return result.get(0);
    }
}
