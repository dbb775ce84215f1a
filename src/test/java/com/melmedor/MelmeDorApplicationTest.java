/*
 * Tests the command-line entry point end to end. Before each test, the settings directory is
 * pointed at a temporary folder, a demo project is copied there, the application singleton is
 * recreated and System.out and System.err are captured so their text can be compared. In-process
 * runs go through run, which returns everything printed to stdout so far. Exit codes are checked
 * by assertFailure, which starts a separate JVM because a failing run ends with status one.
 * tearDown restores the streams, destroys the singleton and clears the system properties the tests
 * set, so none of them leak into the next test.
 */
package com.melmedor;

import com.install4j.internal.config.UserSettings;
import com.melmedor.config.GuiPreferences;
import com.welneria.internal.AlertHandler;
import com.welneria.internal.Alerts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class MelmeDorApplicationTest {
    @TempDir
    Path dir;
    /**
     * Folder handed to the application through the melmedor.settingsDir property; the preferences
     * and user.properties files are expected below it.
     */
    private Path settings;
    private String project;
    /**
     * The captured streams are never reset within a test, so a later read also contains everything
     * printed earlier in the same test.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private PrintStream oldOut;
    private PrintStream oldErr;

    @BeforeEach
    void setUp() throws Exception {
        settings = dir.resolve("settings");
        // The property is set before the application and preferences are created, so that both
        // resolve their files under the temporary folder.
        System.setProperty("melmedor.settingsDir", settings.toString());
        project = DemoProject.copyTo(dir).toString();
        // create throws when an instance already exists (see
        // environmentJoinsAlertsAndRejectsSecondCreate), so any instance left by another test is
        // destroyed first.
        MelmeDorApplication.destroy();
        MelmeDorApplication.create(false);
        GuiPreferences.initialize();
        oldOut = System.out;
        oldErr = System.err;
        // Redirection happens after setup, so output from creation stays out of the captured text;
        // autoflush makes printed text visible to toString at once.
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
    }

    @AfterEach
    void tearDown() {
        System.setOut(oldOut);
        System.setErr(oldErr);
        MelmeDorApplication.destroy();
        System.clearProperty("melmedor.settingsDir");
        System.clearProperty("MELMEDOR_LICENSE_KEY");
    }

    /**
     * Returns all stdout captured so far, not only this call's output, because out is never
     * cleared between calls.
     */
    private String run(String... args) {
        MelmeDorApplication.getInstance().run(args);
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void helpAndVersion() {
        // --help writes usage to stderr, so stdout stays empty and the following -V call returns
        // just the version line.
        run("--help");
        assertTrue(err.toString().contains("Usage: melmedorc [OPTIONS] [config file]"));
        assertEquals("melmedor version " + MelmeDorApplication.VERSION + " (build " + MelmeDorApplication.BUILD
                + "), built on " + MelmeDorApplication.BUILD_DATE, run("-V").trim());
    }

    @Test
    void compilesProjectInEvaluationMode() {
        // With no license stored, stdout must begin with the evaluation banner while stderr stays
        // empty.
        String output = run("-d", dir.resolve("out").toString(), project);
        File exe = dir.resolve("out/hello.exe").toFile();
        assertTrue(exe.isFile(), output + err);
        assertTrue(output.startsWith("Unregistered evaluation version"), output);
        assertTrue(output.contains("Wrote " + exe), output);
        assertEquals("", err.toString());
    }

    @Test
    void verboseReleaseOverrideAndTestRun() {
        // -t is a test run: with -v the version and output-directory overrides are logged, but no
        // executable is written.
        String output = run("-v", "-t", "-r", "2.5", "-d", dir.resolve("out").toString(), project);
        assertTrue(output.contains("Overriding application version with 2.5"), output);
        assertTrue(output.contains("Overriding output directory for executable with " + dir.resolve("out")), output);
        assertTrue(output.contains("Test run finished"), output);
        assertFalse(dir.resolve("out/hello.exe").toFile().exists());
    }

    @Test
    void quietPrintsNothing() {
        // -q suppresses all output on both streams, yet the executable is still built.
        assertEquals("", run("-q", "-d", dir.resolve("out").toString(), project));
        assertEquals("", err.toString());
        assertTrue(dir.resolve("out/hello.exe").toFile().isFile());
    }

    @Test
    void invalidLicenseKeyIsReportedAndNotStored() throws Exception {
        // A rejected key prints no "updated" message, leaves the stored key empty and creates no
        // preferences file, so nothing is persisted.
        String output = run("-L", "E0-NOT-A-KEY");
        assertTrue(output.contains("The supplied license is invalid. Entering unregistered mode."), output);
        assertFalse(output.contains("updated"), output);
        assertEquals("", GuiPreferences.getInstance().getLicense().getKey());
        assertFalse(GuiPreferences.getInstance().getPreferencesFile().exists());
    }

    @Test
    void licenseKeyPropertyIsChecked() {
        // The key can also come from the MELMEDOR_LICENSE_KEY system property; it is checked
        // first, and the test run still completes afterwards.
        System.setProperty("MELMEDOR_LICENSE_KEY", "E0-NOT-A-KEY");
        String output = run("-t", project);
        assertTrue(output.startsWith("The supplied license is invalid."), output);
        assertTrue(output.contains("Test run finished"), output);
    }

    @Test
    void preferencesAreSavedMigratedAndSkipped() throws Exception {
        GuiPreferences preferences = GuiPreferences.getInstance();
        // a.melmedor is added twice, yet the reloaded list holds two entries in the order a, b.
        preferences.addRecentProject("a.melmedor");
        preferences.addRecentProject("b.melmedor");
        preferences.addRecentProject("a.melmedor");
        MelmeDorApplication.getInstance().saveConfig();
        File file = preferences.getPreferencesFile();
        // saveConfig writes into a versioned subfolder of the settings directory.
        assertEquals(settings.resolve("melmedor/v9/preferences.xml").toFile(), file);
        UserSettings.getInstance().getDirectorySettings().setLastDirectory(dir.toString());
        // user.properties is expected in the melmedor subfolder, not at the settings root.
        assertTrue(Files.isRegularFile(settings.resolve("melmedor/user.properties")));
        assertFalse(Files.exists(settings.resolve("user.properties")));

        GuiPreferences.initialize();
        assertEquals(List.of("a.melmedor", "b.melmedor"), GuiPreferences.getInstance().getRecentProjects());

        // Moving the file into a .melmedor4 folder simulates an older layout; initialize must
        // still find it and read the recent projects back.
        Path legacy = settings.resolve(".melmedor4");
        Files.createDirectories(legacy);
        Files.move(file.toPath(), legacy.resolve("preferences.xml"));
        GuiPreferences.initialize();
        assertEquals(List.of("a.melmedor", "b.melmedor"), GuiPreferences.getInstance().getRecentProjects());

        // With melmedor.dontSaveConfig set, saveConfig writes nothing, so the file moved away
        // earlier stays absent; finally clears the property even if saving throws.
        System.setProperty("melmedor.dontSaveConfig", "true");
        try {
            MelmeDorApplication.getInstance().saveConfig();
        } finally {
            System.clearProperty("melmedor.dontSaveConfig");
        }
        assertFalse(file.exists());
    }

    @Test
    void environmentJoinsAlertsAndRejectsSecondCreate() {
        // Outside a GUI, an alert is printed to stderr as "title: message".
        Alerts.show("Title", "Message", AlertHandler.Level.WARNING);
        assertEquals("Title: Message", err.toString().trim());
        assertThrows(RuntimeException.class, () -> MelmeDorApplication.create(false));
    }

    @Test
    void failuresEndWithStatusOne() throws Exception {
        // Fixtures: a truncated XML file, a copy of the project without its main class, and a copy
        // that adds an empty scan directory to the class path.
        Path broken = dir.resolve("broken.melmedor");
        Files.writeString(broken, "<melmedor");
        Path noMain = dir.resolve("demo/nomain.melmedor");
        Files.writeString(noMain, Files.readString(Path.of(project)).replace("demo.Hello", ""));
        Path warning = dir.resolve("demo/warning.melmedor");
        Files.createDirectories(dir.resolve("demo/empty"));
        Files.writeString(warning, Files.readString(Path.of(project)).replace("<classPath>", "<classPath><scanDirectory location=\"empty\" />"));

        // Cases in order: unknown option, unreadable file, invalid XML, no main class, -w turning
        // a warning into failure, and -x failing while unregistered.
        assertFailure("Error: unknown option -z" + System.lineSeparator() + "Acme Tools's melmedor", "-z", project);
        assertFailure("Error: the config file " + dir.resolve("missing.melmedor") + " could not be read", dir.resolve("missing.melmedor").toString());
        assertFailure("Error: the config file " + broken + " is invalid", broken.toString());
        assertFailure("Error: compilation failed. Reason: No main class has been specified.", "-t", noMain.toString());
        assertFailure("Error: a warning was printed and the build fails on warnings.", "-w", "-t", warning.toString());
        assertFailure("Unregistered evaluation version Please run the command line executable with the -L [license key] option", "-x", "-t", project);
    }

    /**
     * Runs the application's main class in a child JVM taken from java.home, using the test class
     * path, headless mode and the same settings directory. stdout is discarded, and stderr is read
     * to the end before waitFor, so the child cannot block on a full pipe. The run must exit with
     * 1 and print the expected text.
     */
    private void assertFailure(String expected, String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=true", "-Dmelmedor.settingsDir=" + settings, "-cp", System.getProperty("java.class.path"),
                MelmeDorApplication.class.getName()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        String stderr = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(1, process.waitFor(), stderr);
        assertTrue(stderr.contains(expected), stderr);
    }
}
