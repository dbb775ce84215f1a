/*
 * Drives the main wizard through its buttons on the Swing event thread, as a user would. Before
 * each test the demo project is copied into a temporary home, loaded and shown; after each test
 * the wizard is disposed. click presses a button on the visible page and waits on the event queue.
 * If a modal dialog opens, click reads its text and closes it through answer. The tests then
 * assert on the step the wizard lands on and on the returned dialog text.
 */
package com.melmedor.gui;

import com.melmedor.DemoProject;
import com.melmedor.MelmeDorApplication;
import com.melmedor.config.MelmedorProject;
import com.melmedor.config.PassThroughResolver;
import com.welneria.internal.wizard.WizardStep;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.melmedor.Components.find;
import static org.junit.jupiter.api.Assertions.*;

class MainWizardTest {
    /**
     * The expected steps after welcome, in order; the forward loop clicks Next once per entry.
     */
    private static final List<String> STEPS = List.of("projectType", "application", "executable", "redirection",
            "singleInstance", "service", "versionInfo", "architecture", "manifest", "java", "nativeLib", "jre",
            "searchSequence", "vmType", "splashScreen", "textLines", "messages");

    @TempDir
    Path home;
    private MainWizard wizard;

    @BeforeEach
    void open() throws Exception {
        // user.home points at the temporary directory for each test, while the application
        // singleton is created only by the first test that finds none.
        System.setProperty("user.home", home.toString());
        if (MelmeDorApplication.getInstance() == null) {
            MelmeDorApplication.create(true);
        }
        MelmedorProject project = MelmedorProject.load(DemoProject.copyTo(home).toString(), new PassThroughResolver());
        wizard = new MainWizard();
        // The wizard is configured and shown inside one invokeAndWait, so it is on screen before
        // the test body runs.
        SwingUtilities.invokeAndWait(() -> {
            wizard.setConfig(project);
            wizard.show(null, null);
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(wizard::dispose);
    }

    @Test
    void nextAndBackReachEveryStep() throws Exception {
        List<String> visited = new ArrayList<>();
        for (int i = 0; i < STEPS.size(); i++) {
            assertNull(click("Next >"));
            visited.add(wizard.currentStep);
        }
        assertEquals(STEPS, visited);
        List<String> back = new ArrayList<>();
        // Back is clicked until welcome, at most once per step, so a wizard that never returns
        // ends the loop instead of hanging. Inserting at the front keeps the list in forward
        // order.
        while (!wizard.currentStep.equals("welcome") && back.size() < STEPS.size()) {
            assertNull(click("< Back"));
            back.add(0, wizard.currentStep);
        }
        // From messages, the backward walk passes every step except messages and then reaches
        // welcome.
        assertEquals(Stream.concat(Stream.of("welcome"), STEPS.stream().limit(STEPS.size() - 1)).toList(), back);
        // Navigating alone must not mark the configuration as modified.
        assertFalse(wizard.isModified());
    }

    @Test
    void emptyApplicationNameStopsNextAndFinish() throws Exception {
        // Two Next clicks lead from welcome past projectType to the application step.
        click("Next >");
        click("Next >");
        JTextComponent name = (JTextComponent) after(currentPage(), "Short name of your application:");
        assertEquals("Hello", name.getText());
        SwingUtilities.invokeAndWait(() -> name.setText(""));
        assertTrue(click("Next >").contains("Please enter the name of your application"));
        assertEquals("application", wizard.currentStep);

        // Finish on the welcome page still checks the application name and returns the wizard to
        // the application step.
        click("< Back");
        click("< Back");
        assertTrue(click("Finish").contains("Please enter the name of your application"));
        assertEquals("application", wizard.currentStep);
    }

    @Test
    void editOnTheShownStepAsksBeforeQuitAndCancelKeepsWindow() throws Exception {
        click("Next >");
        click("Next >");
        JTextComponent name = (JTextComponent) after(currentPage(), "Short name of your application:");
        SwingUtilities.invokeAndWait(() -> name.setText("Changed"));
        // quit is queued so that this thread can answer its dialogs: the first with Yes, then the
        // unsaved-configuration warning with Cancel.
        SwingUtilities.invokeLater(wizard::quit);
        assertNotNull(answer("Yes"));
        assertTrue(answer("Cancel").contains("Your configuration is unsaved"));
        // Waiting on the queue lets quit return before the window and the edited text are checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(wizard.isDisplayable());
        assertEquals("Changed", name.getText());
    }

    @Test
    void saveAsAsksBeforeReplacingAnExistingFile() throws Exception {
        File existing = home.resolve("demo/hello.melmedor").toFile();
        CompletableFuture<File> chosen = new CompletableFuture<>();
        // The modal chooser is opened with invokeLater, and its result comes through the future
        // once it closes.
        SwingUtilities.invokeLater(() -> chosen.complete(ConfigFileChooser.chooseSaveFile(wizard)));
        SwingUtilities.invokeAndWait(() -> { });
        JFileChooser chooser = find(openDialog(), JFileChooser.class, c -> true);
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(existing);
            chooser.approveSelection();
        });
        SwingUtilities.invokeAndWait(() -> { });
        // Approving an existing file opens a question; No keeps the chooser open, and a second
        // approval answered Yes returns that file.
        assertTrue(answer("No").contains("already exists"));
        assertTrue(chooser.isShowing());
        SwingUtilities.invokeLater(chooser::approveSelection);
        SwingUtilities.invokeAndWait(() -> { });
        answer("Yes");
        assertEquals(existing, chosen.get(5, TimeUnit.SECONDS));
    }

    /**
     * Only the WizardStep page that is showing counts as the current page.
     */
    private WizardStep currentPage() {
        return find(wizard.getContentPane(), WizardStep.class, c -> c.isShowing());
    }

    /**
     * Clicks the button of the current page; returns the text of the dialog it opened (closed
     * with its first button) or null.
     */
    private String click(String text) throws Exception {
        AbstractButton button = find(currentPage(), AbstractButton.class, b -> text.equals(b.getText()));
        // The click is queued rather than run here, because a modal dialog it opens would block
        // this thread; the empty invokeAndWait lets the queued click start.
        SwingUtilities.invokeLater(button::doClick);
        SwingUtilities.invokeAndWait(() -> { });
        String message = openDialog() == null ? null : answer(null);
        // Waiting once more lets the click's handling finish after its dialog closed, so the
        // caller sees the resulting step.
        SwingUtilities.invokeAndWait(() -> { });
        return message;
    }

    /**
     * The newest modal dialog on display, or null.
     */
    private static Dialog openDialog() {
        Dialog open = null;
        // A later match in Window.getWindows replaces an earlier one, so the last showing modal
        // dialog in that list is returned.
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog d && d.isShowing() && d.isModal()) {
                open = d;
            }
        }
        return open;
    }

    private static String answer(String buttonText) throws Exception {
        Dialog dialog = null;
        // Polls up to 100 times, 50 ms apart, which is about five seconds, before failing with no
        // dialog.
        for (int i = 0; i < 100 && (dialog = openDialog()) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(dialog, "no dialog");
        StringBuilder text = new StringBuilder();
        // The predicate collects label and text-field contents and returns false, so nothing is
        // matched and the search carries on through the dialog.
        find(dialog, Component.class, c -> {
            if (c instanceof JLabel l && l.getText() != null) text.append(l.getText()).append('\n');
            if (c instanceof JTextComponent t) text.append(t.getText()).append('\n');
            return false;
        });
        AbstractButton button = find(dialog, AbstractButton.class,
                b -> buttonText == null || buttonText.equalsIgnoreCase(b.getText()));
        assertNotNull(button, "no button " + buttonText + " in " + text);
        SwingUtilities.invokeAndWait(button::doClick);
        Thread.sleep(100);
        return text.toString();
    }

    /**
     * Returns the component that follows the label among its parent's children; the label must
     * exist and must not be the last child.
     */
    private static Component after(Container panel, String label) {
        JLabel l = find(panel, JLabel.class, c -> label.equals(c.getText()));
        List<Component> siblings = List.of(l.getParent().getComponents());
        return siblings.get(siblings.indexOf(l) + 1);
    }
}
