/*
 * Tests the wizard pages without showing the window: each test jumps to steps with goToStep and
 * finds widgets by component name on the event thread. The main test edits a value on many steps,
 * saves the project to the demo file, reopens it in a new wizard and reads each value back, which
 * covers saving and loading for each of those pages. Further tests cover reordering the search
 * sequence, variable paths in a relative file field, and the compile step. find looks only at
 * visible components on visible pages, so each lookup targets the step last moved to.
 */
package com.melmedor.gui;

import com.melmedor.Components;
import com.melmedor.DemoProject;
import com.melmedor.MelmeDorApplication;
import com.melmedor.config.MelmedorProject;
import com.melmedor.config.PassThroughResolver;
import com.melmedor.wizard.pages.RelativeFileField;
import com.install4j.core.config.SearchLocation;
import com.install4j.core.gui.components.jre.SearchType;
import com.install4j.internal.editor.steps.widgets.FileField;
import com.welneria.internal.wizard.WizardStep;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class WizardStepsTest {
    @TempDir
    Path home;
    private Path projectFile;

    @BeforeEach
    void setUp() throws Exception {
        System.setProperty("user.home", home.toString());
        if (MelmeDorApplication.getInstance() == null) {
            MelmeDorApplication.create(true);
        }
        // Each test copies the demo project afresh, so the file saved by one test never reaches
        // the next.
        projectFile = DemoProject.copyTo(home);
    }

    @Test
    void everyStepSavesAndReloadsItsValues() throws Exception {
        MainWizard wizard = open();
        // All edits run in one event-thread task, and each step call changes the visible page that
        // the following lookups search.
        onEdt(() -> {
            step(wizard, "executable");
            text(wizard, "executableName", "launcher");
            combo(wizard, "executableType").setSelectedIndex(1);
            step(wizard, "redirection");
            text(wizard, "stdoutFile", "out.log");
            text(wizard, "stderrFile", "err.log");
            step(wizard, "singleInstance");
            // doClick, unlike setSelected, also fires the button's action listeners; the activate
            // box is then cleared, and the reload expects true/false.
            button(wizard, b -> "singleInstance".equals(b.getName())).doClick();
            button(wizard, b -> "singleInstanceActivate".equals(b.getName())).setSelected(false);
            step(wizard, "versionInfo");
            text(wizard, "version", "2.5");
            step(wizard, "manifest");
            combo(wizard, "executionLevel").setSelectedItem("requireAdministrator");
            button(wizard, b -> "dpiAware".equals(b.getName())).setSelected(true);
            step(wizard, "java");
            ((FileField) find(wizard, c -> "archive".equals(c.getName()))).setText("lib/extra.jar");
            button(wizard, b -> "Add archive".equals(b.getText())).doClick();
            ((FileField) find(wizard, c -> "directory".equals(c.getName()))).setText("lib");
            button(wizard, b -> "Add scan directory".equals(b.getText())).doClick();
            text(wizard, "mainClass", "demo.Main");
            text(wizard, "vmParameters", "-Xmx64m");
            text(wizard, "arguments", "--fast");
            button(wizard, b -> BundleRuntimePage.BUNDLE_RUNTIME_CHECKBOX_NAME.equals(b.getName())).setSelected(false);
            step(wizard, "nativeLib");
            text(wizard, "nativeLibraryDirectory", "native");
            // This Add button is the nativeLib one, because find skips hidden pages; the
            // searchSequence page below reuses the same label.
            button(wizard, b -> "Add".equals(b.getText())).doClick();
            step(wizard, "searchSequence");
            // The reload reads the last entry of the sequence and expects envVar:MY_JAVA, so the
            // new entry is expected at the end.
            combo(wizard, "searchType").setSelectedItem(SearchType.ENVVAR);
            text(wizard, "searchValue", "MY_JAVA");
            button(wizard, b -> "Add".equals(b.getText())).doClick();
            step(wizard, "vmType");
            button(wizard, b -> "vm.server".equals(b.getName())).setSelected(true);
            step(wizard, "splashScreen");
            text(wizard, "splashScreenFile", "splash.png");
            step(wizard, "textLines");
            text(wizard, "statusLine", "Loading");
            text(wizard, "versionLine", "v2");
            step(wizard, "messages");
            ((JTable) find(wizard, c -> "messages".equals(c.getName()))).setValueAt("Custom text", 0, 1);
            // Ending on jre moves the wizard off the messages page before the configuration is
            // checked and saved.
            step(wizard, "jre");
        });
        assertTrue(wizard.isModified());
        // The configuration is saved straight to the demo file, so open below loads what was just
        // written.
        wizard.getMelmedorConfig().saveTo(projectFile.toFile());
        onEdt(wizard::dispose);

        MainWizard reopened = open();
        // Each entry joins one page's values with slashes, so a single list comparison checks them
        // all in the order they were set.
        List<String> shown = new ArrayList<>();
        onEdt(() -> {
            step(reopened, "executable");
            shown.add(text(reopened, "executableName", null) + "/" + combo(reopened, "executableType").getSelectedIndex());
            step(reopened, "redirection");
            shown.add(text(reopened, "stdoutFile", null) + "/" + text(reopened, "stderrFile", null));
            step(reopened, "singleInstance");
            shown.add(button(reopened, b -> "singleInstance".equals(b.getName())).isSelected() + "/"
                    + button(reopened, b -> "singleInstanceActivate".equals(b.getName())).isSelected());
            step(reopened, "versionInfo");
            shown.add(text(reopened, "version", null));
            step(reopened, "manifest");
            shown.add(combo(reopened, "executionLevel").getSelectedItem() + "/"
                    + button(reopened, b -> "dpiAware".equals(b.getName())).isSelected());
            step(reopened, "java");
            JList<?> classPath = (JList<?>) find(reopened, c -> "classPath".equals(c.getName()));
            shown.add(classPath.getModel().getSize() + "/" + text(reopened, "mainClass", null) + "/"
                    + text(reopened, "vmParameters", null) + "/" + text(reopened, "arguments", null) + "/"
                    + button(reopened, b -> BundleRuntimePage.BUNDLE_RUNTIME_CHECKBOX_NAME.equals(b.getName())).isSelected());
            step(reopened, "nativeLib");
            shown.add(((JList<?>) find(reopened, c -> "nativeLibraryDirectories".equals(c.getName()))).getModel().getElementAt(0).toString());
            step(reopened, "searchSequence");
            JList<?> sequence = (JList<?>) find(reopened, c -> "searchSequence".equals(c.getName()));
            shown.add(sequence.getModel().getElementAt(sequence.getModel().getSize() - 1).toString());
            step(reopened, "vmType");
            shown.add(String.valueOf(button(reopened, b -> "vm.server".equals(b.getName())).isSelected()));
            step(reopened, "splashScreen");
            shown.add(text(reopened, "splashScreenFile", null));
            step(reopened, "textLines");
            shown.add(text(reopened, "statusLine", null) + "/" + text(reopened, "versionLine", null));
            step(reopened, "messages");
            shown.add(((JTable) find(reopened, c -> "messages".equals(c.getName()))).getValueAt(0, 1).toString());
        });
        // executableType index 1 and the cleared bundle-runtime box come from the edits above; the
        // table shows the edited message text.
        assertEquals(List.of("launcher/1", "out.log/err.log", "true/false", "2.5", "requireAdministrator/true",
                "3/demo.Main/-Xmx64m/--fast/false", "native", "envVar:MY_JAVA", "true", "splash.png", "Loading/v2",
                "Custom text"), shown);
        // Of the messages table, only the one edited row is stored as a custom message.
        assertEquals(1, reopened.getMelmedorConfig().getExecutableSettings().getCustomMessages().getMessages().size());
        onEdt(reopened::dispose);
    }

    @Test
    void searchSequenceMovesAndRemovesEntries() throws Exception {
        MainWizard wizard = open();
        List<String> events = new ArrayList<>();
        onEdt(() -> {
            step(wizard, "searchSequence");
            JList<?> list = (JList<?>) find(wizard, c -> "searchSequence".equals(c.getName()));
            // The configModified listener is added on the list's third ancestor, and the test
            // expects exactly two such events from the three button presses.
            list.getParent().getParent().getParent().addPropertyChangeListener("configModified",
                    (PropertyChangeEvent e) -> events.add(e.getPropertyName()));
            list.setSelectedIndex(2);
            button(wizard, b -> "Move up".equals(b.getText())).doClick();
            list.setSelectedIndex(0);
            button(wizard, b -> "Move up".equals(b.getText())).doClick();
            button(wizard, b -> "Remove".equals(b.getText())).doClick();
            // The wizard moves to jre before the configuration's search sequence is read.
            step(wizard, "jre");
        });
        List<String> entries = wizard.getMelmedorConfig().getJreSettings().getSearchSequence().getEntries().stream()
                .map(SearchLocation::toString).toList();
        assertEquals(List.of("envVar:JDK_HOME", "envVar:JAVA_HOME"), entries);
        assertEquals(2, events.size());
        onEdt(wizard::dispose);
    }

    @Test
    void relativeFieldRefusesVariablePaths() throws Exception {
        MainWizard wizard = open();
        onEdt(() -> {
            // The field is built directly on the Java panel. Its path mode allows no variables
            // once a ${...} path is entered, but does allow them for a plain relative path.
            FileField field = new RelativeFileField(wizard.getJavaPanel());
            field.setText("${installer:dir}/a.jar");
            assertFalse(field.isVariableAllowed(field.getPathMode()));
            field.setText("lib/a.jar");
            assertTrue(field.isVariableAllowed(field.getPathMode()));
            // Disposing inside the same task keeps every Swing call on the event thread.
            wizard.dispose();
        });
    }

    @Test
    void compileStepWritesExecutableAndMovesToFinished() throws Exception {
        MainWizard wizard = open();
        // The compile step runs on its own. This thread reads currentStep on the event thread
        // every 100 ms, up to 300 times (about thirty seconds), until it sees finished.
        onEdt(() -> step(wizard, MainWizard.COMPILE_STEP));
        // The one-element array lets the event-thread lambda hand the step back to this thread.
        String[] shown = {""};
        for (int i = 0; i < 300 && !shown[0].equals("finished"); i++) {
            Thread.sleep(100);
            onEdt(() -> shown[0] = wizard.currentStep);
        }
        assertEquals("finished", shown[0]);
        // The compiled executable lands in the demo folder next to the project file and must not
        // be empty.
        assertTrue(Files.size(home.resolve("demo/hello.exe")) > 0);
        onEdt(wizard::dispose);
    }

    private MainWizard open() throws Exception {
        MelmedorProject project = MelmedorProject.load(projectFile.toString(), new PassThroughResolver());
        MainWizard wizard = new MainWizard();
        // setConfig runs on the event thread, but the wizard is never shown.
        onEdt(() -> wizard.setConfig(project));
        return wizard;
    }

    private static void step(MainWizard wizard, String step) {
        wizard.goToStep(step);
    }

    private static String text(MainWizard wizard, String name, String value) {
        JTextComponent field = (JTextComponent) find(wizard, c -> name.equals(c.getName()));
        if (value != null) {
            field.setText(value);
        }
        return field.getText();
    }

    private static JComboBox<?> combo(MainWizard wizard, String name) {
        return (JComboBox<?>) find(wizard, c -> name.equals(c.getName()));
    }

    private static AbstractButton button(MainWizard wizard, Predicate<AbstractButton> test) {
        // Wraps a button test so it fits find's predicate over all components.
        return (AbstractButton) find(wizard, c -> c instanceof AbstractButton b && test.test(b));
    }

    /**
     * Searches the page that is showing, or the whole window while it is not displayed.
     */
    private static Component find(MainWizard wizard, Predicate<Component> test) {
        // Only a visible component on a visible page matches, and a missing one fails the test at
        // once rather than returning null.
        Component found = Components.find(wizard.getContentPane(), Component.class, c -> c.isVisible() && isOnCurrentPage(c) && test.test(c));
        assertNotNull(found);
        return found;
    }

    private static boolean isOnCurrentPage(Component c) {
        // Walks through every ancestor. A hidden WizardStep anywhere above excludes the component,
        // while a component under no step is kept.
        for (Component p = c; p != null; p = p.getParent()) {
            if (p instanceof WizardStep && !p.isVisible()) {
                return false;
            }
        }
        return true;
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }
}
