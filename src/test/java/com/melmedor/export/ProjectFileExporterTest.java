/*
 * Writes a project file to disk, loads it, and checks the paths ProjectFileExporter yields when it
 * visits the class path entries, in their listed order. Relative archive and directory locations
 * resolve under the distribution source directory. A scan directory expands to the archive files
 * directly inside it. An absolute archive location is kept as written.
 */
package com.melmedor.export;

import com.melmedor.config.MelmedorProject;
import com.melmedor.config.PassThroughResolver;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ProjectFileExporterTest {
    @TempDir
    Path dir;

    @Test
    void resolvesLocationsBelowTheDistributionDirectoryAndScansOnlyDirectChildren() throws Exception {
        // A directory named sub.jar and a notes.txt file sit next to B.JAR, and only B.JAR is
        // expected back. This shows that the scan drops directories and other file types and
        // matches an upper-case extension.
        Files.createDirectories(dir.resolve("dist/ext/sub.jar"));
        Files.writeString(dir.resolve("dist/ext/B.JAR"), "");
        Files.writeString(dir.resolve("dist/ext/notes.txt"), "");
        Files.writeString(dir.resolve("p.melmedor"), """
                <melmedor version="3">
                  <application name="p" distributionSourceDir="dist" />
                  <executable name="p">
                    <jre mainClass="p.Main">
                      <classPath>
                        <archive location="lib/a.jar" />
                        <directory location="classes" />
                        <scanDirectory location="ext" />
                        <archive location="%s" />
                      </classPath>
                    </jre>
                  </executable>
                </melmedor>
                """.formatted(dir.resolve("abs.jar")));
        MelmedorProject project = MelmedorProject.load(dir.resolve("p.melmedor").toString(), new PassThroughResolver());

        List<String> paths = new ProjectFileExporter(project).visit(project.getJreSettings().getClassPath().getEntries(false)).getPaths();

        // The paths are compared as File objects, not strings, so the check holds whatever
        // separator the platform uses.
        assertEquals(List.of(dir.resolve("dist/lib/a.jar").toFile(), dir.resolve("dist/classes").toFile(),
                dir.resolve("dist/ext/B.JAR").toFile(), dir.resolve("abs.jar").toFile()),
                paths.stream().map(File::new).toList());
    }
}
