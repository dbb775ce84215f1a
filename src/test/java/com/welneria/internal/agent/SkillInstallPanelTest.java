/*
 * Tests SkillInstallPanel against an environment installed through Application.install. That
 * environment records alert titles and counts questions, answering each question with its cancel
 * option. choose builds a new panel for a bundle folder under the temporary directory and selects
 * an agent in its dropdown; install presses the install button. For each test, user.home moves
 * into the temporary directory and is restored afterwards, so every install writes there.
 */
package com.welneria.internal.agent;

import com.melmedor.Components;
import com.melmedor.MelmeDorEnvironment;
import com.welneria.internal.Application;
import com.welneria.internal.gui.Messages;

import java.awt.Component;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class SkillInstallPanelTest {
  @TempDir
  Path temp;
  private final List<String> alerts = new ArrayList<>();
  private int questions;
  private String oldHome;
  private SkillInstallPanel panel;

  @BeforeEach
  void setUp() throws IOException {
    oldHome = System.getProperty("user.home");
    System.setProperty("user.home", temp.resolve("home").toString());
    Application.install(new MelmeDorEnvironment() {
      @Override
      public void showMessage(Component parent, String title, String message, int type) {
        alerts.add(title);
      }

      @Override
      public <E extends Enum<E>> E showOptionDialog(Component parent, String title, String text, E defaultOption, E cancelOption, int type) {
        // Every question is answered with the cancel option it was given.
        questions++;
        return cancelOption;
      }
    });
    Files.createDirectories(temp.resolve("bundle"));
    // The bundle holds one SKILL.md whose @APP@ token choose maps to melmedor, so an installed
    // file can be checked by its content.
    Files.writeString(temp.resolve("bundle/SKILL.md"), "@APP@");
  }

  @AfterEach
  void tearDown() {
    Application.clearInstance();
    System.setProperty("user.home", oldHome);
  }

  private <T extends Component> T find(Class<T> type, Predicate<T> test) {
    return Components.find(panel, type, test);
  }

  private void choose(SkillAgent agent, String source) {
    panel = new SkillInstallPanel(new JPanel(), new SkillBundle("my-skill", temp.resolve(source).toFile(), Map.of("@APP@", "melmedor"), ""));
    find(JComboBox.class, c -> SkillInstallPanel.AGENT_DROPDOWN_NAME.equals(c.getName())).setSelectedItem(agent);
  }

  private void install() {
    find(AbstractButton.class, b -> SkillInstallPanel.INSTALL_BUTTON_NAME.equals(b.getName())).doClick();
  }

  @Test
  void projectScopeNeedsAnExistingFolder() {
    choose(SkillAgent.CLAUDE_CODE, "bundle");
    // In project scope, the first install with no folder entered gives one alert. The second, with
    // a folder that does not exist, gives another alert and creates nothing.
    find(AbstractButton.class, b -> Messages.get("agent.skill.project.radio").equals(b.getText())).doClick();
    install();
    find(JTextField.class, f -> true).setText(temp.resolve("missing").toString());
    install();
    assertEquals(List.of(Messages.get("agent.skill.project.dir.alert"), Messages.get("agent.skill.project.dir.invalid.alert")), alerts);
    assertFalse(Files.exists(temp.resolve("missing")));
    // After the failed installs, leaving asks exactly one question; it is answered with cancel, so
    // canLeave returns false.
    assertFalse(panel.canLeave());
    assertEquals(1, questions);
  }

  @Test
  void installReportsSuccessAndFailure() throws IOException {
    choose(SkillAgent.OPENCODE, "bundle");
    install();
    // The OPENCODE global install lands under .agents/skills in the temporary home, with the token
    // replaced.
    assertEquals("melmedor", Files.readString(temp.resolve("home/.agents/skills/my-skill/SKILL.md")));
    assertTrue(panel.canLeave());

    // A bundle folder that does not exist gives the error alert. The canLeave call after the
    // earlier success returned true without asking, so no question was counted.
    choose(SkillAgent.JUNIE, "no-bundle");
    install();
    assertEquals(List.of(Messages.get("agent.skill.install.success.alert", SkillAgent.OPENCODE), Messages.get("agent.skill.install.error.alert")), alerts);
    assertEquals(0, questions);
  }

  @Test
  void headlineOnlyAlertAndQuestionShowTheHeadlineAsText() throws Exception {
    // The recording environment is swapped for one that only reports a GUI, so real option panes
    // appear for closeShownMessage to read and close.
    Application.clearInstance();
    Application.install(new MelmeDorEnvironment() {
      @Override
      public boolean isGui() {
        return true;
      }
    });
    choose(SkillAgent.CLAUDE_CODE, "bundle");
    find(AbstractButton.class, b -> Messages.get("agent.skill.project.radio").equals(b.getText())).doClick();
    // install and canLeave are queued on the event thread, because the message boxes they open
    // stay up until this thread closes them.
    SwingUtilities.invokeLater(this::install);
    assertEquals(Messages.get("agent.skill.project.dir.alert"), closeShownMessage());
    SwingUtilities.invokeLater(panel::canLeave);
    assertTrue(closeShownMessage().toString().contains("Do you really want to leave"));
  }

  private static Object closeShownMessage() throws Exception {
    // Polls every 50 ms, up to 100 times, for a showing window that holds a JOptionPane. It
    // disposes that window on the event thread and returns the message; fail ends the test if none
    // appears.
    for (int i = 0; i < 100; i++) {
      Thread.sleep(50);
      for (Window window : Window.getWindows()) {
        JOptionPane pane = window.isShowing() ? Components.find(window, JOptionPane.class, p -> true) : null;
        if (pane != null) {
          SwingUtilities.invokeAndWait(window::dispose);
          return pane.getMessage();
        }
      }
    }
    return fail("no message box");
  }
}
