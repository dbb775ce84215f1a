/*
 * Tests building a Windows executable from a copy of the demo project. Each test loads
 * hello.melmedor, changes one setting, builds with a Recorder as progress listener and inspects
 * the resulting file. The executable is expected to begin with the launcher bytes and to carry a
 * properties block after the last CONFIG_MARKER line, which readConfig parses. A single
 * application instance is shared by the whole class; it is created once, after user.home has been
 * pointed at a temporary folder.
 */
package com.melmedor.build;

import com.install4j.core.ProgressInfo;
import com.install4j.core.ProgressListener;
import com.install4j.core.build.AbstractBuilder;
import com.install4j.core.build.BuildException;
import com.install4j.core.config.WrapperType;
import com.install4j.internal.config.export.ScanDirectoryLocation;
import com.install4j.internal.config.export.entries.ArchiveLocation;
import com.install4j.internal.config.export.entries.DirectoryLocation;
import com.melmedor.DemoProject;
import com.melmedor.MelmeDorApplication;
import com.melmedor.config.MelmedorProject;
import com.melmedor.config.PassThroughResolver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ExecutableBuilderTest {
    @TempDir
    static Path home;
    @TempDir
    Path temp;
    private Path dir;

    @BeforeAll
    static void createApplication() {
        System.setProperty("user.home", home.toString());
        // A second create throws, so an instance left behind by another test class is reused.
        if (MelmeDorApplication.getInstance() == null) {
            MelmeDorApplication.create(false);
        }
    }

    @BeforeEach
    void copyDemo() throws IOException {
        // copyTo returns the project file; dir is its parent, which holds hello.melmedor and
        // lib/hello.jar.
        dir = DemoProject.copyTo(temp).getParent();
    }

    @Test
    void regularModeWritesLauncherAndConfigurationBelowTheExecutableDirectory() throws Exception {
        MelmedorProject project = loadDemo();
        // In regular wrapper mode the executable directory is honoured, so the result lands in
        // bin/hello.exe.
        project.getExecutableSettings().setExecutableDirectory("bin");
        Recorder recorder = new Recorder(null);

        File exe = new ExecutableBuilder(project, false, recorder).build();

        assertEquals(dir.resolve("bin/hello.exe").toFile().getCanonicalFile(), exe.getCanonicalFile());
        assertEquals(exe, ExecutableBuilder.getExecutableFile(project));
        byte[] bytes = Files.readAllBytes(exe.toPath());
        byte[] launcher = Files.readAllBytes(MelmeDorApplication.getInstance().getLauncherFile("gui_64").toPath());
        // The file must start with the exact bytes of the gui_64 launcher; the configuration
        // follows after them.
        assertArrayEquals(launcher, Arrays.copyOf(bytes, launcher.length));
        Properties config = readConfig(bytes);
        assertEquals("demo.Hello", config.getProperty("mainClass"));
        assertEquals("lib/hello.jar", config.getProperty("classpath"));
        assertEquals("11", config.getProperty("jre.minVersion"));
        assertEquals("1.0", config.getProperty("version"));
        assertEquals("1", config.getProperty("embedded.count"));
        assertEquals("exe4jlib.jar", config.getProperty("embedded.0.name"));
        // In regular mode the i4jdel.exe helper is not copied next to the executable.
        assertFalse(dir.resolve("bin/i4jdel.exe").toFile().exists());
        // The last progress value reported must be 1, meaning the build completed.
        assertEquals(1f, recorder.progress.get(recorder.progress.size() - 1));
    }

    @Test
    void jarInExeModeEmbedsArchivesAndCopiesSupportFiles() throws Exception {
        MelmedorProject project = loadDemo();
        // In EMBED mode the executable lands in the project folder even though bin is set. The
        // class path then also lists the support files copied beside it.
        project.getExecutableSettings().setWrapperType(WrapperType.EMBED);
        project.getExecutableSettings().setExecutableDirectory("bin");
        project.getJreSettings().setBundleRuntime(false);

        File exe = new ExecutableBuilder(project, false, new Recorder(null)).build();

        assertEquals(dir.resolve("hello.exe").toFile().getCanonicalFile(), exe.getCanonicalFile());
        byte[] bytes = Files.readAllBytes(exe.toPath());
        Properties config = readConfig(bytes);
        assertEquals("lib/hello.jar;exe4jlib.jar;i4jdel.exe", config.getProperty("classpath"));
        assertEquals("lib/hello.jar", config.getProperty("embedded.0.name"));
        // offset and length locate the embedded jar inside the executable; comparing that slice
        // with lib/hello.jar shows the archive was stored unchanged.
        int offset = Integer.parseInt(config.getProperty("embedded.0.offset"));
        int length = Integer.parseInt(config.getProperty("embedded.0.length"));
        assertArrayEquals(Files.readAllBytes(dir.resolve("lib/hello.jar")), Arrays.copyOfRange(bytes, offset, offset + length));
        assertTrue(dir.resolve("i4jdel.exe").toFile().isFile());
        assertTrue(dir.resolve("runtime_64.exe").toFile().isFile());
    }

    @Test
    void missingClassPathArchiveFailsWithoutWriting() throws Exception {
        MelmedorProject project = loadDemo();
        // Replacing the first class path entry with a jar that does not exist must fail the build
        // with a message naming the jar. No hello.exe may be left behind.
        project.getJreSettings().getClassPath().getEntries(false).set(0, new ArchiveLocation("lib/missing.jar", null));

        BuildException e = assertThrows(BuildException.class, () -> new ExecutableBuilder(project, false, new Recorder(null)).build());

        assertTrue(e.getMessage().contains("missing.jar"), e.getMessage());
        assertFalse(dir.resolve("hello.exe").toFile().exists());
    }

    @Test
    void inputChecksNameTheCause() throws Exception {
        MelmedorProject noMainClass = loadDemo();
        // A main class made only of whitespace counts as missing.
        noMainClass.getJreSettings().setMainClass(" ");
        assertMessage(noMainClass, "main class");

        MelmedorProject directoryInJarInExe = loadDemo();
        directoryInJarInExe.getExecutableSettings().setWrapperType(WrapperType.EMBED);
        // Directory entries are rejected when the wrapper embeds archives.
        directoryInJarInExe.getJreSettings().getClassPath().getEntries(false).add(new DirectoryLocation("src", null));
        assertMessage(directoryInJarInExe, "JAR in EXE");

        MelmedorProject missingIcon = loadDemo();
        // A custom icon whose file is missing is reported by its file name.
        missingIcon.getExecutableSettings().setCustomIcon(true);
        missingIcon.getExecutableSettings().setIconPath("hello.ico");
        assertMessage(missingIcon, "hello.ico");
    }

    @Test
    void directoryEntriesAreCheckedUnlessTheProjectTurnsTheTestOff() throws Exception {
        MelmedorProject checked = loadDemo();
        // The demo has no classes folder, so the directory check fails and names it.
        checked.getJreSettings().getClassPath().getEntries(false).add(new DirectoryLocation("classes", null));
        assertMessage(checked, "classes");

        Path file = dir.resolve("hello.melmedor");
        // Appending an extensions element with dontTestDirectoryLocations to the project file
        // turns the directory check off; the file is then loaded again.
        Files.writeString(file, Files.readString(file).replace("</melmedor>", "<extensions dontTestDirectoryLocations=\"true\" /></melmedor>"));
        MelmedorProject unchecked = MelmedorProject.load(file.toString(), new PassThroughResolver());
        unchecked.getJreSettings().getClassPath().getEntries(false).add(new DirectoryLocation("classes", null));
        unchecked.getJreSettings().getClassPath().getEntries(false).add(new ScanDirectoryLocation("ext", null));
        Recorder recorder = new Recorder(null);

        File exe = new ExecutableBuilder(unchecked, false, recorder).build();

        // The missing directory stays on the class path, while the scan directory contributes no
        // entry and causes exactly one warning naming it.
        assertEquals("lib/hello.jar;classes", readConfig(Files.readAllBytes(exe.toPath())).getProperty("classpath"));
        assertEquals(1, recorder.warnings.size());
        assertTrue(recorder.warnings.get(0).contains("ext"), recorder.warnings.get(0));
    }

    @Test
    void cancelDuringBuildStopsAndRemovesThePartialFile() throws Exception {
        MelmedorProject project = loadDemo();
        // A one-element array lets the listener lambda reach the builder, which is assigned only
        // after the listener is created.
        ExecutableBuilder[] builder = new ExecutableBuilder[1];
        builder[0] = new ExecutableBuilder(project, false, new Recorder(status -> {
            // Cancelling at the first "Adding" status must make build throw InterruptedException
            // and remove the partly written file.
            if (status.startsWith("Adding")) {
                builder[0].cancel();
            }
        }));

        assertThrows(InterruptedException.class, () -> builder[0].build());

        assertFalse(dir.resolve("hello.exe").toFile().exists());
    }

    @Test
    void testRunWritesNothing() throws Exception {
        MelmedorProject project = loadDemo();
        project.getExecutableSettings().setExecutableDirectory("bin");

        // Passing true selects a test run: build still returns the target file, but neither it nor
        // the bin folder is created.
        File exe = new ExecutableBuilder(project, true, new Recorder(null)).build();

        assertFalse(exe.exists());
        assertFalse(dir.resolve("bin").toFile().exists());
    }

    private void assertMessage(MelmedorProject project, String cause) {
        BuildException e = assertThrows(BuildException.class, () -> new ExecutableBuilder(project, false, new Recorder(null)).build());
        assertTrue(e.getMessage().contains(cause), e.getMessage());
    }

    private MelmedorProject loadDemo() throws Exception {
        return MelmedorProject.load(dir.resolve("hello.melmedor").toString(), new PassThroughResolver());
    }

    /**
     * ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets. lastIndexOf
     * takes the final marker, and the properties are loaded from the byte after it to the end of
     * the file.
     */
    static Properties readConfig(byte[] bytes) throws IOException {
        String marker = "\n" + AbstractBuilder.CONFIG_MARKER + "\n";
        int start = new String(bytes, StandardCharsets.ISO_8859_1).lastIndexOf(marker) + marker.length();
        Properties config = new Properties();
        config.load(new ByteArrayInputStream(bytes, start, bytes.length - start));
        return config;
    }

    /**
     * Progress listener that records every progress value and warning. It forwards each status
     * text to onStatus when one is given and ignores the other callbacks.
     */
    private static class Recorder implements ProgressListener {
        private final Consumer<String> onStatus;
        private final List<Float> progress = new ArrayList<>();
        private final List<String> warnings = new ArrayList<>();

        Recorder(Consumer<String> onStatus) {
            this.onStatus = onStatus;
        }

        @Override
        public void animateProgress(String status, float value) {
            progress.add(value);
            if (onStatus != null) {
                onStatus.accept(status);
            }
        }

        @Override
        public void warning(String message) {
            warnings.add(message);
        }

        @Override
        public void addProgressInfo(ProgressInfo progressInfo) {
        }

        @Override
        public void beginAction(String action) {
        }

        @Override
        public void beginComponent(String component) {
        }

        @Override
        public void finishProgress() {
        }

        @Override
        public void setLength(int length) {
        }
    }
}
