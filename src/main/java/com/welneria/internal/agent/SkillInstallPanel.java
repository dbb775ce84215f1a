/*
 * Lets the user pick an AI agent and install the skill bundle into it, either globally or, for
 * agents that support it, into a chosen project directory. The constructor builds the widgets,
 * lays them out and then attaches listeners, since the listeners use the built components.
 * Selecting an agent enables the install button and shows the project section when the agent
 * supports project scope; clicking install validates the directory, runs the agent's installer
 * under a progress dialog and reports success or the error message. The installed flag and the
 * dropdown selection feed canLeave, which the host dialog consults before closing.
 */
package com.welneria.internal.agent;

import com.welneria.internal.Application;
import com.welneria.internal.gui.AppWindows;
import com.welneria.internal.gui.InfoLabel;
import com.welneria.internal.gui.ChoiceModel;
import com.welneria.internal.gui.ComponentStyler;
import com.welneria.internal.gui.LayoutUnits;
import com.welneria.internal.gui.ProgressDialog;
import com.welneria.internal.gui.BaseDialog;
import com.welneria.internal.gui.Messages;
import com.welneria.internal.gui.BrowseFieldFactory;
import com.install4j.runtime.filechooser.DirectoryChooser;
import com.jidesoft.hints.FileIntelliHints;
import com.jidesoft.swing.SelectAllUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

import org.jetbrains.annotations.NotNull;

/**
 * Panel for installing a skill bundle into an AI agent's configuration.
 */
public class SkillInstallPanel extends JPanel {
  public static final String INSTALL_BUTTON_NAME = "skillInstallButton";
  public static final String AGENT_DROPDOWN_NAME = "skillAgentDropDown";
  private final Component owner;
  private final SkillBundle skill;
  private JButton installButton;
  private JComboBox<SkillAgent> agentDropdown;
  private InfoLabel infoLabel;
  private boolean installed;
  private JPanel projectSection;
  private ChoiceModel<InstallScope> scopeToggle;
  private JPanel projectDirRow;
  private JTextField projectDirField;
  private JButton browseButton;

  public SkillInstallPanel(@NotNull Component owner, @NotNull SkillBundle skill) {
    this.owner = owner;
    this.skill = skill;
    buildComponents();
    layoutComponents();
    attachListeners();
  }

  public boolean canLeave() {
    // No question is needed when no agent is chosen or an install was attempted; otherwise the
    // user is asked, and only YES_PROCEED allows leaving.
    boolean result = isAgentUnselected() || installed;

    if (!result) {
      // If showing the question throws, result stays false and the panel refuses to leave.
      try {
        result = Application.getInstance().showOptionDialog(
          owner,
          Messages.withDefault("agent.skill.install.not.performed.message",
        """
          You have selected an AI agent but have not clicked on the "{0,comment:button name}" button.

          Do you really want to leave without performing an integration?
          """).format(Messages.get("agent.skill.install.action")),
          null,
          ConfirmOption.YES_PROCEED,
          ConfirmOption.NO_STAY,
          JOptionPane.QUESTION_MESSAGE
        ) == ConfirmOption.YES_PROCEED;
      } catch (Exception ignored) {
      }
    }

    return result;
  }

  public boolean isAgentUnselected() {
    return agentDropdown.getSelectedItem() == null;
  }

  private void buildComponents() {
    installButton = new JButton(Messages.get("agent.skill.install.action"));
    installButton.setName(INSTALL_BUTTON_NAME);

    // Populate dropdown
    DefaultComboBoxModel<SkillAgent> model = new DefaultComboBoxModel<>();
    // The selection starts as null, matching this placeholder entry; the renderer shows it as a
    // bracketed prompt and isAgentUnselected checks for it.
    model.addElement(null);
    for (SkillAgent agent : SkillAgent.getEntries()) {
      model.addElement(agent);
    }

    agentDropdown = new JComboBox<>(model);
    agentDropdown.setName(AGENT_DROPDOWN_NAME);
    agentDropdown.setRenderer(new BasicComboBoxRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        return super.getListCellRendererComponent(list, value == null ? "[" + Messages.get("agent.skill.select.agent.label") + "]" : value, index, isSelected, cellHasFocus);
      }
    });
    // Stays disabled until the dropdown listener sees a real agent selected.
    installButton.setEnabled(false);

    infoLabel = new InfoLabel();
    infoLabel.setText(Messages.get("agent.skill.install.info.label", Application.getInstance().getApplicationName(), Messages.get("agent.skill.install.action")));

    // Scope toggle (Global / Project)
    scopeToggle = new ChoiceModel<>(InstallScope.values());
    scopeToggle.getButton(InstallScope.GLOBAL).setText(Messages.get("agent.skill.global.radio"));
    scopeToggle.getButton(InstallScope.PROJECT).setText(Messages.get("agent.skill.project.radio"));
    // Global is preselected, so the project directory only matters after the user switches to
    // Project.
    scopeToggle.setSelected(InstallScope.GLOBAL);

    // Project directory field
    projectDirField = new JTextField();
    SelectAllUtils.install(projectDirField);
    new FileIntelliHints(projectDirField);
    browseButton = ComponentStyler.bindEnabled(BrowseFieldFactory.createBrowseButton(), projectDirField);

    projectDirRow = new JPanel(new MigLayout("insets 0", "[][grow]0[]"));
    projectDirRow.add(ComponentStyler.bindEnabled(new JLabel(Messages.get("agent.skill.project.dir.label")), projectDirField));
    projectDirRow.add(projectDirField, "growx");
    projectDirRow.add(browseButton);

    ComponentStyler.bindEnabled(projectDirField, scopeToggle.getButton(InstallScope.PROJECT));

    // Project section panel (radios + directory row)
    projectSection = new JPanel(new MigLayout("insets 0, wrap", "[grow]"));
    scopeToggle.addTo(projectSection);
    projectSection.add(projectDirRow, "growx, hidemode 3, gapleft" + LayoutUnits.getIndent());
    // Hidden until an agent with project scope is selected; hidemode 3 in the layouts makes hidden
    // parts take no space.
    projectSection.setVisible(false);
  }

  private void layoutComponents() {
    // Inside a BaseDialog the default insets apply; embedded elsewhere, the panel drops its outer
    // insets.
    String insetsPrefix = owner instanceof BaseDialog ? "" : "insets 0, ";
    setLayout(new MigLayout(insetsPrefix + "wrap", "[grow]", "[][]"));

    add(infoLabel, "growx, wrap para");
    add(agentDropdown, "growx");
    add(projectSection, "growx, hidemode 3");
    add(installButton);
  }

  private void attachListeners() {
    agentDropdown.addActionListener(event -> {
      // Enable the Install button when a real agent is selected
      SkillAgent selected = (SkillAgent) agentDropdown.getSelectedItem();
      installButton.setEnabled(selected != null);
      // Toggling visibility changes the layout, so the owner is revalidated to make room for or
      // collapse the project section.
      projectSection.setVisible(selected != null && selected.isProjectScopeAvailable());
      invalidate();
      owner.revalidate();
    });

    installButton.addActionListener(event -> {
      // An invalid project directory shows a warning and aborts before any cursor change or
      // install.
      if (!validateProjectDir()) {
        return;
      }

      owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try {
        performInstall();
      } finally {
        // Set in finally, so after any attempt, even a failure reported inside performInstall,
        // canLeave stops asking.
        installed = true;
        owner.setCursor(Cursor.getDefaultCursor());
      }
    });

    browseButton.addActionListener(event -> chooseProjectDir());

    addComponentListener(new ComponentAdapter() {
      @Override
      public void componentResized(ComponentEvent e) {
        // Invalidating the info label on resize makes it lay out again at the new size.
        infoLabel.invalidate();
        validate();
      }
    });
  }

  private boolean validateProjectDir() {
    SkillAgent selected = (SkillAgent) agentDropdown.getSelectedItem();
    // Only checked when the agent supports project scope and Project is chosen; for example, a
    // blank field or a path naming a regular file each shows a warning and returns false.
    if (selected != null && selected.isProjectScopeAvailable() && scopeToggle.isSelected(InstallScope.PROJECT)) {
      String path = projectDirField.getText().trim();
      if (path.isEmpty()) {
        projectDirField.requestFocus();
        Application.getInstance().showMessage(owner, Messages.get("agent.skill.project.dir.alert"), null, JOptionPane.WARNING_MESSAGE);
        return false;
      }

      File dir = new File(path);
      if (!dir.isDirectory()) {
        projectDirField.requestFocus();
        Application.getInstance().showMessage(owner, Messages.get("agent.skill.project.dir.invalid.alert"), null, JOptionPane.WARNING_MESSAGE);
        return false;
      }
    }

    return true;
  }

  private void performInstall() {
    SkillAgent selected = (SkillAgent) agentDropdown.getSelectedItem();
    if (selected == null) {
      return;
    }

    // Computed again rather than trusting the radio alone: if Project was chosen but the current
    // agent lacks project scope, the install is global with a null projectDir.
    InstallScope scope = selected.isProjectScopeAvailable() && scopeToggle.isSelected(InstallScope.PROJECT)
        ? InstallScope.PROJECT
        : InstallScope.GLOBAL;
    File projectDir = scope == InstallScope.PROJECT
        ? new File(projectDirField.getText().trim())
        : null;

    try {
      // The installer runs inside the progress dialog and returns a File whose absolute path
      // appears in the success message.
      File result = ProgressDialog.runWithProgress(() -> selected.createInstaller(skill).install(scope, projectDir), Messages.get("installing.skill.label"), AppWindows.getActiveWindow());
      Application.getInstance().showMessage(
        owner,
        Messages.get("agent.skill.install.success.alert",
        selected.toString()),
        Messages.get("agent.skill.install.success.message",
        result.getAbsolutePath()),
        JOptionPane.INFORMATION_MESSAGE
      );
    } catch (Exception e) {
      // Any exception from the installer or the progress run is shown with its message rather than
      // propagated.
      Application.getInstance().showMessage(owner, Messages.get("agent.skill.install.error.alert"), e.getMessage(), JOptionPane.ERROR_MESSAGE);
    }
  }

  private void chooseProjectDir() {
    String currentPath = projectDirField.getText().trim();
    // A blank field starts browsing in the user's home directory; otherwise at the typed path.
    File initialDir = currentPath.isEmpty()
        ? new File(System.getProperty("user.home"))
        : new File(currentPath);

    DirectoryChooser chooser = DirectoryChooser.create()
        .parent(owner)
        .currentDirectory(initialDir)
        .title(Messages.get("agent.skill.choose.project.dir.title"));
    // The field changes only when the chooser reports a selection; cancelling leaves the text as
    // it was.
    if (chooser.select()) {
      projectDirField.setText(chooser.getSelectedDirectory().getAbsolutePath());
    }
  }
}
