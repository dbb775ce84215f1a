/*
 * Tests reading and writing the project XML format. The tests cover a full save-and-load round
 * trip, omission of defaults, translation of older attribute forms, the need-save flag for older
 * schemas, error cases and path resolution. loadText writes raw XML to p.melmedor in a temporary
 * folder and loads it. reload saves a project to saved.melmedor and loads that file, so a setting
 * passes only if both save and load handle it. Every load uses a PassThroughResolver.
 */
package com.melmedor.config;

import com.install4j.core.config.Architecture;
import com.install4j.core.config.ExecutableType;
import com.install4j.core.config.LaunchType;
import com.install4j.core.config.SearchLocation;
import com.install4j.core.config.ServiceStartType;
import com.install4j.core.config.WrapperType;
import com.install4j.core.config.model.LauncherMessage;
import com.install4j.core.config.settings.JreSettings;
import com.install4j.core.files.FileResolver;
import com.install4j.internal.config.export.ScanDirectoryLocation;
import com.install4j.internal.config.export.entries.ArchiveLocation;
import com.install4j.internal.config.export.entries.DirectoryLocation;
import com.melmedor.MelmeDorApplication;
import com.welneria.internal.util.XmlFiles;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class MelmedorProjectTest {
    @TempDir
    File dir;

    /**
     * Each call overwrites the same p.melmedor file.
     */
    private MelmedorProject loadText(String xml) throws Exception {
        File file = new File(dir, "p.melmedor");
        Files.writeString(file.toPath(), xml);
        return MelmedorProject.load(file.getPath(), new PassThroughResolver());
    }

    private MelmedorProject reload(MelmedorProject project) throws Exception {
        File file = new File(dir, "saved.melmedor");
        project.saveTo(file);
        return MelmedorProject.load(file.getPath(), new PassThroughResolver());
    }

    @Test
    void roundTripKeepsEverySetting() throws Exception {
        // Every setting assigned below is asserted again on the reloaded project.
        MelmedorProject project = new MelmedorProject(new PassThroughResolver());
        project.getLauncherSection().setName("Demo");
        project.getLauncherSection().setDistributionDirectory("dist");
        project.getLauncherSection().getMessages().getSettings().setLanguage("de");
        ExecutableSettings exe = project.getExecutableSettings();
        exe.setExecutableName("demo");
        exe.setExecutableType(ExecutableType.SERVICE);
        exe.setExecutableDirectory("bin");
        exe.setIconPath("app.ico");
        exe.setCustomIcon(true);
        exe.setSingleInstance(true);
        exe.setWrapperType(WrapperType.EMBED);
        exe.setArchitecture(Architecture.X86_32);
        exe.setServiceStartType(ServiceStartType.DEMAND_START);
        exe.setServiceDependencies("Tcpip");
        exe.setServiceDescription("A service");
        exe.setSingleInstanceActivate(false);
        exe.getVersionInfo().setVersion("2.5");
        exe.setStdoutFile("out.log");
        exe.setStderrFile("err.log");
        exe.setExecutionLevel("requireAdministrator");
        exe.setDpiAware(true);
        exe.setSplashScreenFile("splash.png");
        exe.setStatusLine("Loading");
        exe.setVersionLine("v2.5");
        LauncherMessage message = new LauncherMessage(null);
        message.setKey("alreadyRunning");
        // The text contains a newline; the assertion checks that it survives the XML round trip.
        message.setText("Running\ntwice");
        exe.getCustomMessages().getMessages().add(message);
        JreSettings jre = project.getJreSettings();
        jre.setMinVersion("11");
        jre.setMaxVersion("21");
        jre.setBetaAllowed(true);
        jre.setJdkOnly(true);
        jre.setMainClass("demo.Main");
        jre.setVmParameters("-Xmx1g");
        jre.setArguments("--fast");
        jre.setBundleRuntime(false);
        jre.setPreferredVm("server");
        jre.getNativeLibraryDirectories().add("native");
        List<Object> entries = jre.getClassPath().getEntries(false);
        entries.add(new ArchiveLocation("lib/a.jar", null));
        entries.add(new DirectoryLocation("classes", null));
        entries.add(new ScanDirectoryLocation("ext", null));
        // After reload, the search sequence reads registry, JAVA_HOME and JDK_HOME followed by
        // this directory entry.
        jre.getSearchSequence().getEntries().add(new SearchLocation(SearchLocation.DIRECTORY, "jre", project));

        MelmedorProject loaded = reload(project);

        assertEquals("Demo", loaded.getLauncherSection().getName(false));
        assertEquals("dist", loaded.getLauncherSection().getDistributionDirectory());
        assertEquals("de", loaded.getLauncherSection().getMessages().getSettings().getLanguage().getCode());
        ExecutableSettings e = loaded.getExecutableSettings();
        assertEquals("demo", e.getExecutableName(false));
        // The SERVICE executable type reads back as the SERVICE launch type.
        assertEquals(LaunchType.SERVICE, e.getLaunchType());
        assertEquals("bin", e.getExecutableDirectory(false));
        assertEquals("app.ico", e.getIconPath(false));
        assertTrue(e.isCustomIcon() && e.isSingleInstance());
        assertEquals(WrapperType.EMBED, e.getWrapperType());
        assertEquals(Architecture.X86_32, e.getArchitecture());
        assertEquals(ServiceStartType.DEMAND_START, e.getServiceStartType());
        assertEquals("Tcpip", e.getServiceDependencies(false));
        assertEquals("A service", e.getServiceDescription(false));
        assertFalse(e.isSingleInstanceActivate());
        assertEquals(List.of("2.5", "out.log", "err.log", "requireAdministrator", "splash.png", "Loading", "v2.5"),
                List.of(e.getVersionInfo().getVersion(false), e.getStdoutFile(false), e.getStderrFile(false), e.getExecutionLevel(), e.getSplashScreenFile(false), e.getStatusLine(), e.getVersionLine()));
        assertTrue(e.isDpiAware());
        assertEquals("alreadyRunning", e.getCustomMessages().getMessages().getFirst().getKey());
        assertEquals("Running\ntwice", e.getCustomMessages().getMessages().getFirst().getText());
        JreSettings j = loaded.getJreSettings();
        assertEquals(List.of("11", "21", "demo.Main", "-Xmx1g", "--fast"),
                List.of(j.getMinVersion(false), j.getMaxVersion(false), j.getMainClass(false), j.getVmParameters(false), j.getArguments(false)));
        assertTrue(j.isBetaAllowed() && j.isJdkOnly());
        assertFalse(j.isBundleRuntime());
        assertEquals("server", j.getPreferredVm());
        assertEquals(List.of("native"), j.getNativeLibraryDirectories());
        List<String> kinds = new ArrayList<>();
        for (Object entry : j.getClassPath().getEntries(false)) {
            // Each entry is either a DirectoryLocation or cast to ArchiveLocation; getSimpleName
            // keeps the exact subclass visible in the comparison.
            kinds.add(entry.getClass().getSimpleName() + " " + (entry instanceof DirectoryLocation d ? d.getLocation(false) : ((ArchiveLocation) entry).getLocation(false)));
        }
        assertEquals(List.of("ArchiveLocation lib/a.jar", "DirectoryLocation classes", "ScanDirectoryLocation ext"), kinds);
        assertEquals("[registry:, envVar:JAVA_HOME, envVar:JDK_HOME, directory:jre]", j.getSearchSequence().getEntries().toString());
        // A freshly loaded file has a title and no unsaved changes.
        assertFalse(loaded.isUntitled() || loaded.needsSave());
    }

    @Test
    void defaultsAreOmitted() throws Exception {
        File file = new File(dir, "empty.melmedor");
        // Saving an untouched project writes only a root element with version 3 and no children.
        new MelmedorProject(new PassThroughResolver()).saveTo(file);
        Element root = XmlFiles.readDocument(file).getRootElement();
        assertEquals("3", root.getAttributeValue("version"));
        assertTrue(root.getChildren().isEmpty());
    }

    @Test
    void legacyAttributes() throws Exception {
        // Older form: type='1' reads as EMBED and amd64='false' reads as 32-bit; reducePath under
        // extensions is kept as a plain boolean attribute.
        MelmedorProject project = loadText("<melmedor version='3'><executable type='1' amd64='false'/><extensions reducePath='true'/></melmedor>");
        assertEquals(WrapperType.EMBED, project.getExecutableSettings().getWrapperType());
        assertEquals(Architecture.X86_32, project.getExecutableSettings().getArchitecture());
        assertTrue(project.getBooleanAttribute("reducePath", false));

        File file = new File(dir, "new.melmedor");
        // Saving writes the newer wrapperType='embed', drops type and keeps the extension
        // attribute.
        project.saveTo(file);
        Element executable = XmlFiles.readDocument(file).getRootElement().getChild("executable");
        assertEquals("embed", executable.getAttributeValue("wrapperType"));
        assertNull(executable.getAttributeValue("type"));
        assertTrue(MelmedorProject.load(file.getPath(), new PassThroughResolver()).getBooleanAttribute("reducePath", false));

        // When old and new attributes are both present, wrapperType and architecture win over type
        // and amd64.
        project = loadText("<melmedor version='3'><executable type='embed' wrapperType='none' amd64='false' architecture='x86_64'/></melmedor>");
        assertEquals(WrapperType.NONE, project.getExecutableSettings().getWrapperType());
        assertEquals(Architecture.X86_64, project.getExecutableSettings().getArchitecture());
        assertEquals(Architecture.X86_64, loadText("<melmedor version='3'><executable amd64='true'/></melmedor>").getExecutableSettings().getArchitecture());
    }

    @Test
    void olderSchemaNeedsSave() throws Exception {
        // A version below 3, or no version at all, marks the loaded project as needing a save.
        assertTrue(loadText("<melmedor version='2'/>").needsSave());
        assertTrue(loadText("<melmedor/>").needsSave());
        assertFalse(loadText("<melmedor version='3'/>").needsSave());
    }

    @Test
    void errorPaths() {
        // A wrong root element is reported with the element found; an unterminated tag fails
        // parsing, and a missing file throws IOException.
        JDOMException wrongRoot = assertThrows(JDOMException.class, () -> loadText("<project version='3'/>"));
        assertTrue(wrongRoot.getMessage().contains("<project>"));
        assertThrows(JDOMException.class, () -> loadText("<melmedor version='3'"));
        assertThrows(IOException.class, () -> MelmedorProject.load(new File(dir, "missing.melmedor").getPath(), new PassThroughResolver()));
    }

    @Test
    void pathsResolveAgainstDistributionAndProjectDirectory() throws Exception {
        // distributionSourceDir is taken relative to the project folder. Relative paths then
        // resolve below dir/dist, and toRelativeFile strips that prefix while returning files
        // outside it unchanged. An untitled project leaves "dist" relative.
        MelmedorProject project = loadText("<melmedor version='3'><application distributionSourceDir='dist'/></melmedor>");
        File dist = new File(dir, "dist").getAbsoluteFile();
        assertEquals(dist, FileResolver.resolveDirectory("dist", project));
        assertEquals(new File(dist, "lib/a.jar"), project.getVariableResolver().resolve(new File("lib/a.jar")));
        assertEquals(new File("bin"), project.toRelativeFile(new File(dist, "bin")));
        File outside = new File(dir, "other");
        assertEquals(outside, project.toRelativeFile(outside));
        assertEquals(new File("dist"), FileResolver.resolveDirectory("dist", new MelmedorProject(new PassThroughResolver())));
    }

    @Test
    void nullPathLoadsTheTemplateUntitled() throws Exception {
        // load(null) reads the template through an application instance that uses this settings
        // folder; finally destroys it, so other tests can create their own.
        System.setProperty("melmedor.settingsDir", dir.getPath());
        MelmeDorApplication.create(false);
        try {
            MelmedorProject project = MelmedorProject.load(null, new PassThroughResolver());
            assertTrue(project.isUntitled());
            assertEquals("11", project.getJreSettings().getMinVersion(false));
        } finally {
            MelmeDorApplication.destroy();
            System.clearProperty("melmedor.settingsDir");
        }
    }
}
