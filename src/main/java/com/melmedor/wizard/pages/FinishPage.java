/*
 * Last wizard page, shown after a compile. It can launch the generated executable, save the
 * project to its own file or a new one, and show tips with two web links. Restart, the relabelled
 * finish button, replaces the wizard's project with one from MelmedorProject.load given a null
 * file and returns to the "welcome" step if the wizard allows closing, and Exit quits.
 * refreshButtons ties Save to a titled, modified project and the run button to Windows with a
 * console or GUI executable, and it runs on load, on refresh and after each save.
 */
package com.melmedor.wizard.pages;

import com.welneria.internal.gui.InfoLabel;
import com.welneria.internal.gui.LinkLabel;
import com.welneria.internal.gui.SvgIcons;
import com.welneria.internal.util.ProcessHelper;
import com.melmedor.MelmeDorApplication;
import com.melmedor.MelmeDorIcons;
import com.melmedor.build.ExecutableBuilder;
import com.melmedor.config.MelmedorProject;
import com.melmedor.config.GuiPreferences;
import com.melmedor.config.PassThroughResolver;
import com.melmedor.gui.ConfigFileChooser;
import com.melmedor.gui.MainWizard;
import com.melmedor.gui.ProjectHostBase;
import com.melmedor.gui.actions.WebsiteAction;
import com.install4j.api.Util;
import com.install4j.core.config.ExecutableType;
import com.install4j.core.config.BaseProject;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class FinishPage extends ProjectHostBase {

  private static final String className = FinishPage.class.getName();

  private LinkLabel jProfilerLink;
  private LinkLabel install4jLink;
  private JButton runButton;
  private JButton saveButton;
  private JButton saveAsButton;

  public FinishPage(MainWizard mainWizard) {
    super(mainWizard, className);

    initialize();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();

    if (source == runButton) {
      runExecutable();
    } else if (source == saveButton) {
      saveProject(false);
    } else if (source == saveAsButton) {
      saveProject(true);
    } else if (source == finishButton) {
      // Exceptions from canClose, loading or switching the project are only printed, and the page
      // stays where it was.
      try {
        if (getWizard().canClose()) {
          MelmedorProject melmedorProject = MelmedorProject.load(null, new PassThroughResolver());
          getWizard().setConfig(melmedorProject);
          showStep("welcome");
        }
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    } else if (source == cancelButton) {
      getWizard().quit();
    } else {
      super.actionPerformed(e);
    }
  }

  @Override
  protected void loadSettings() {
    super.loadSettings();
    refreshButtons();
  }

  @Override
  protected String getTitle() {
    return MelmeDorApplication.APP_NAME +" has finished";
  }

  @Override
  protected void createComponents() {
    super.createComponents();
    // Going back is disabled, and the finish and cancel buttons are relabelled and reused as
    // Restart and Exit in actionPerformed.
    backButton.setEnabled(false);
    finishButton.setText("Restart");
    cancelButton.setText("Exit");

    runButton = new JButton("Click Here to Start the Application", MelmeDorIcons.APP_ICON);
    saveButton = new JButton("Save");
    // This is only the initial state; refreshButtons later also requires the wizard to be
    // modified.
    saveButton.setEnabled(!getExeConfig().isUntitled());
    saveAsButton = new JButton("Save As");

    jProfilerLink = new LinkLabel(
        MelmeDorApplication.JPROFILER_URL.toString(),
        new WebsiteAction(MelmeDorApplication.JPROFILER_URL));
    install4jLink = new LinkLabel(
            MelmeDorApplication.INSTALL4J_URL.toString(),
            new WebsiteAction(MelmeDorApplication.INSTALL4J_URL));
  }

  @Override
  protected void registerListeners() {
    super.registerListeners();
    runButton.addActionListener(this);
    saveButton.addActionListener(this);
    saveAsButton.addActionListener(this);
  }

  @Override
  public void refresh() {
    refreshButtons();
    super.refresh();
  }

  @Override
  protected JPanel createPanel() {
    // The row constraints put a paragraph gap after the info and run rows, before the save and
    // tips sections.
    JPanel contentPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][]para[][]"));

    contentPanel.add(new InfoLabel(
        MelmeDorApplication.APP_NAME +" has been completed successfully.\n\n" +
            "The EXE for your Java application has been compiled and copied to the specified location."
    ), "growx");

    contentPanel.add(runButton);

    contentPanel.add(createSavePanel(), "growx");
    contentPanel.add(createTipsPanel(), "growx");
    return contentPanel;
  }

  private JPanel createSavePanel() {
    JPanel panel = createSectionPanel("Save Configuration", new MigLayout("insets 0", "[grow]", "[][]"));
    panel.add(new InfoLabel(
        "Click on [Save] to save the previously opened configuration or [Save as] to save this configuration to a different file."
    ), "growx");
    panel.add(saveButton, "newline, split");
    panel.add(saveAsButton);
    return panel;
  }

  private JPanel createTipsPanel() {
    JPanel panel = createSectionPanel("Further Tips", new MigLayout("insets 0", "[]unrel[grow]", "[][]para[][]"));

    addTip(panel, "To create a setup wizard for your application and to create launchers for other platforms, we recommend install4j. install4j is available at ", install4jLink, true);

    addTip(panel, "To improve the runtime performance of your app, check out JProfiler, the leading Java profiler for deep JVM analysis", jProfilerLink, false);

    return panel;
  }

  private void addTip(JPanel panel, String text, LinkLabel link, boolean isFirst) {
    // Tips after the first start a new row. The icon stays at the top of its cell, and skip puts
    // the link on the next row under the text.
    panel.add(new JLabel(SvgIcons.TIP), "aligny top, " + (isFirst ? "" : ", newline"));
    panel.add(new InfoLabel(text), "growx");
    panel.add(link, "newline,skip");
  }

  /**
   * Returns true when saved, or when there is nothing to do (an untitled project without a
   * chooser, with no message shown). Returns false when the chooser is cancelled or saving fails.
   */
  public boolean saveProject(boolean chooseFile) {
    BaseProject project = getExeConfig();
    File file;
    if (chooseFile) {
      file = ConfigFileChooser.chooseSaveFile(getOwnerWindow());
    } else if (project.isUntitled()) {
      return true;
    } else {
      file = new File(project.getFilePath());
    }

    if (file == null) {
      return false;
    }

    try {
      project.saveTo(file);
      // After a successful save the file joins the recent-project list and the modified flag is
      // cleared, which makes refreshButtons disable Save again.
      GuiPreferences.getInstance().addRecentProject(file.getPath());
      getWizard().setModified(false);
      refreshButtons();
    } catch (Exception e) {
      MelmeDorIcons.showMessage(getOwnerWindow(), "Project file could not be saved",
              "Error saving " + file + "\n" + e.getMessage(), JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // Reached only on success, since the catch returns false.
    MelmeDorIcons.showMessage(getOwnerWindow(), "Saved successfully",
            "The configuration has been saved to " + file, JOptionPane.INFORMATION_MESSAGE);
    return true;
  }

  private void runExecutable() {
    File file = ExecutableBuilder.getExecutableFile(getExeConfig());
    try {
      // Canonicalising is best effort; on IOException the path is used as it was.
      file = file.getCanonicalFile();
    } catch (IOException ignored) {
    }
    String[] cmd;
    ExecutableType type = getExeConfig().getExecutableSettings()
        .getExecutableType();
    // console executables are started through a console command
    if (type == ExecutableType.CONSOLE) {
      cmd = ProcessHelper.getConsoleCommand(file.toString());
    } else {
      cmd = new String[] { file.toString() };
    }
    try {
      // The process is started and not waited for, so only a failure to start shows the error
      // dialog.
      new ProcessBuilder(cmd).start();
    } catch (IOException e) {
      MelmeDorIcons.showMessage(getWizard(), "Execution error",
              "The execution of " + file + "\nhas failed.", JOptionPane.ERROR_MESSAGE);
    }
  }

  private void refreshButtons() {
    saveButton.setEnabled(!getExeConfig().isUntitled() && getWizard().isModified());
    ExecutableType type = getExeConfig().getExecutableSettings()
        .getExecutableType();

    // Run is offered only on Windows and only for console or GUI executables; any other type hides
    // it.
    runButton.setVisible(Util.isWindows() && (type == ExecutableType.CONSOLE || type == ExecutableType.GUI));
  }
}
