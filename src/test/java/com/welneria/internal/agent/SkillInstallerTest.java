package com.welneria.internal.agent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class SkillInstallerTest {
  private static final byte[] BINARY = "@APP@\u0000".getBytes();

  @TempDir
  Path temp;
  private String oldHome;
  private SkillBundle bundle;

  @BeforeEach
  void setUp() throws IOException {
    oldHome = System.getProperty("user.home");
    System.setProperty("user.home", temp.resolve("home").toString());
    Path source = Files.createDirectories(temp.resolve("bundle/docs"));
    Files.writeString(source.resolveSibling("SKILL.md"), "Use @APP@ from @DIR@");
    Files.writeString(source.resolve("guide.TXT"), "@APP@ guide");
    Files.write(source.resolve("logo.png"), BINARY);
    Map<String, String> replacements = new LinkedHashMap<>();
    replacements.put("@APP@", "Tool @DIR@");
    replacements.put("@DIR@", "/opt/tool");
    bundle = new SkillBundle("my-skill", source.getParent().toFile(), replacements, "A skill");
  }

  @AfterEach
  void restoreHome() {
    System.setProperty("user.home", oldHome);
  }

  @Test
  void installsEveryLayoutWithReplacementAndClearing() throws IOException {
    Map<SkillAgent, String> layouts = Map.of(SkillAgent.CLAUDE_CODE, ".claude", SkillAgent.CODEX, ".agents", SkillAgent.JUNIE_CLI, ".junie");
    for (Map.Entry<SkillAgent, String> layout : layouts.entrySet()) {
      Path expected = temp.resolve("home").resolve(layout.getValue()).resolve("skills/my-skill");
      Files.createDirectories(expected.resolve("stale"));
      Files.writeString(expected.resolve("stale/old.md"), "old");
      Files.writeString(expected.resolve("old.txt"), "old");

      File result = layout.getKey().createInstaller(bundle).install(InstallScope.GLOBAL, null);

      assertEquals(expected.toFile().getCanonicalFile(), result);
      assertInstalled(expected);
      assertFalse(Files.exists(expected.resolve("stale")));
      assertFalse(Files.exists(expected.resolve("old.txt")));
    }

    Path project = Files.createDirectories(temp.resolve("project"));
    SkillAgent.GEMINI_CLI.createInstaller(bundle).install(InstallScope.PROJECT, project.toFile());
    assertInstalled(project.resolve(".agents/skills/my-skill"));
  }

  private void assertInstalled(Path dir) throws IOException {
    assertEquals("Use Tool /opt/tool from /opt/tool", Files.readString(dir.resolve("SKILL.md")));
    assertEquals("Tool /opt/tool guide", Files.readString(dir.resolve("docs/guide.TXT")));
    assertArrayEquals(BINARY, Files.readAllBytes(dir.resolve("docs/logo.png")));
  }

  @Test
  void projectScopeWithoutFolderFailsBeforeWriting() {
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
        () -> SkillAgent.CLAUDE_CODE.createInstaller(bundle).install(InstallScope.PROJECT, null));
    assertEquals("Project directory required for PROJECT scope", e.getMessage());
    assertFalse(Files.exists(temp.resolve("home")));
  }

  @Test
  void missingBundleFolderFailsTheInstall() {
    SkillBundle missing = new SkillBundle("my-skill", temp.resolve("nothing").toFile(), Map.of(), "");
    assertThrows(RuntimeException.class, () -> SkillAgent.CURSOR.createInstaller(missing).install(InstallScope.GLOBAL, null));
  }
}
