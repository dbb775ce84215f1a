/*
 * Wizard page that edits the application's short name, its distribution source directory and its
 * executable directory in the current project. loadSettings copies the launcher section and
 * executable settings into the fields and subscribes to wrapper-type changes, and
 * updateForWrapperType then relabels the source row and shows or hides the executable row. Edits
 * reach the project through applyFieldsToSettings, which runs on saveSettings and after a browse
 * choice or an Enter key in a directory field passes its check. checkSourceDirectory and
 * checkExecutableDirectory warn the user, jump to the "application" step and focus the bad field,
 * and validateInput runs them after the empty-field checks.
 */
package com.melmedor.wizard.pages;

import com.welneria.internal.gui.BrowseFieldFactory;
import com.welneria.internal.gui.InfoLabel;
import com.welneria.internal.gui.text.LicenseTextField;
import com.melmedor.MelmeDorIcons;
import com.melmedor.build.ExecutableBuilder;
import com.melmedor.config.MelmedorProject;
import com.melmedor.gui.MainWizard;
import com.melmedor.gui.ProjectHostBase;
import com.install4j.core.config.BaseLauncherSection;
import com.install4j.core.config.BaseExecutableSettings;
import com.install4j.core.config.WrapperType;
import com.install4j.core.files.FileResolver;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class ApplicationPage extends ProjectHostBase implements PropertyChangeListener {

  private static final String className = ApplicationPage.class.getName();

  private JTextField applicationNameField;
  private JTextField sourceDirectoryField;
  private JButton sourceBrowseButton;
  private InfoLabel sourceNote;
  private JTextField executableDirectoryField;
  private JButton executableBrowseButton;
  private InfoLabel executableNote;
  private JLabel sourceLabel;
  private JLabel executableLabel;

  public ApplicationPage(MainWizard mainWizard) {
    super(mainWizard, className);

    initialize();
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Reacts only to the wrapperType property that loadSettings subscribed to, and ignores other
    // property names.
    if (evt.getPropertyName().equals("wrapperType")) {
      updateForWrapperType((WrapperType) evt.getNewValue());
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == executableBrowseButton) {
      chooseExecutableDirectory();
    } else if (source == sourceBrowseButton) {
      chooseSourceDirectory();
    } else if (source == sourceDirectoryField) {
      if (checkSourceDirectory()) {
        applyFieldsToSettings();
      }
    } else if (source == executableDirectoryField) {
      if (checkExecutableDirectory()) {
        applyFieldsToSettings();
      }
    } else {
      super.actionPerformed(e);
    }
  }

  @Override
  public boolean validateInput() {
    String panelId = "application";
    // Because of &&, the checks stop at the first failure, so the user sees at most one message:
    // empty source, then empty name, then a missing source directory, then the executable
    // directory.
    boolean result = checkNotEmpty(panelId, sourceDirectoryField,
        "Please enter the distribution source directory");
    result = result && checkNotEmpty(panelId, applicationNameField,
        "Please enter the name of your application");
    return result && checkSourceDirectory() && checkExecutableDirectory();
  }

  @Override
  protected String getTitle() {
    return "Configure application";
  }

  @Override
  protected void loadSettings() {
    super.loadSettings();
    MelmedorProject exeConfig = getExeConfig();
    BaseLauncherSection launcherSection = exeConfig.getLauncherSection();

    applicationNameField.setText(launcherSection.getName(false));
    sourceDirectoryField.setText(launcherSection.getDistributionDirectory());

    BaseExecutableSettings launcherSettings = exeConfig.getExecutableSettings();
    executableDirectoryField.setText(launcherSettings.getExecutableDirectory(false));

    // Subscribing here routes later wrapper-type changes to propertyChange, and the direct call
    // below sets the initial layout from the loaded value.
    launcherSettings.addNamedListener("wrapperType", this);
    updateForWrapperType(launcherSettings.getWrapperType());
  }

  @Override
  public void refresh() {
    super.refresh();
    // Reapplies the layout from the project's current wrapper type each time the page is
    // refreshed.
    updateForWrapperType(getExeConfig().getExecutableSettings().getWrapperType());
  }

  @Override
  protected void saveSettings() {
    super.saveSettings();
    applyFieldsToSettings();
    // The name is saved trimmed, and the directories are written unchecked by
    // applyFieldsToSettings just before, so saving does not depend on validateInput having passed.
    getExeConfig().getLauncherSection().setName(applicationNameField.getText().trim());
  }

  /**
   * Writes both directory fields, trimmed, into the project. An empty executable field is stored
   * as an empty string, which the note on the page describes as meaning the source directory.
   */
  private void applyFieldsToSettings() {
    MelmedorProject exeConfig = getExeConfig();
    BaseLauncherSection launcherSection = exeConfig.getLauncherSection();
    launcherSection.setDistributionDirectory(sourceDirectoryField.getText().trim());

    BaseExecutableSettings launcherSettings = exeConfig.getExecutableSettings();
    launcherSettings.setExecutableDirectory(executableDirectoryField.getText().trim());
  }

  @Override
  protected void createComponents() {
    super.createComponents();
    applicationNameField = new LicenseTextField();

    sourceDirectoryField = new LicenseTextField();
    sourceBrowseButton = BrowseFieldFactory.createBrowseButton();
    sourceNote = new InfoLabel();

    executableDirectoryField = new LicenseTextField();
    executableBrowseButton = BrowseFieldFactory.createBrowseButton();
    executableNote = new InfoLabel("The generated executable will be copied to the executable directory. The executable directory must be below the distribution source directory. If the executable directory is left empty, it will be the same as the distribution source directory.");
  }

  @Override
  protected void registerListeners() {
    super.registerListeners();
    sourceBrowseButton.addActionListener(this);
    executableBrowseButton.addActionListener(this);
    sourceDirectoryField.addActionListener(this);
    executableDirectoryField.addActionListener(this);
  }

  @Override
  protected JPanel createPanel() {
    JPanel p = new JPanel(new MigLayout("insets 0, wrap","[grow]", ""));
    p.add(createGeneralPanel(), "growx");
    p.add(createDirectoriesPanel(), "growx");
    return p;
  }

  private JPanel createGeneralPanel() {
    JPanel p = createSectionPanel("General", new MigLayout("insets 0", "[][grow]", "[]"));
    p.add(new JLabel("Short name of your application:"));
    p.add(applicationNameField, "growx");
    return p;
  }

  private JPanel createDirectoriesPanel() {
    // There are four rows: source label and field, source note, executable label and field, and
    // executable note. skip puts each note under the field column, and hidemode 2 gives the
    // executable rows no size or gaps while updateForWrapperType hides them.
    JPanel p = createSectionPanel("Directories", new MigLayout("insets 0", "[][grow]", "[][][][]"));
    // The labels are kept in fields so updateForWrapperType can rename or hide them.
    p.add(sourceLabel = new JLabel("Distribution source directory:"));
    p.add(BrowseFieldFactory.createBrowseField(sourceDirectoryField, sourceBrowseButton), "growx");
    p.add(sourceNote, "newline,skip, growx");

    p.add(executableLabel = new JLabel("Executable directory:"), "newline,hidemode 2");
    p.add(BrowseFieldFactory.createBrowseField(executableDirectoryField, executableBrowseButton), "growx,hidemode 2");
    p.add(executableNote, "newline,skip, growx,hidemode 2");
    return p;
  }

  private void chooseSourceDirectory() {
    File file = BrowseFieldFactory.chooseDirectory(getOwnerWindow(), getLastDirectory(),
        "Choose distribution source directory");
    if (file != null) {
      // The parent is remembered so the next chooser opens beside the chosen directory. The field
      // gets the full chosen path, which checkSourceDirectory resolves against the project.
      setLastDirectory(file.getParentFile());
      sourceDirectoryField.setText(file.toString());
      if (checkSourceDirectory()) {
        applyFieldsToSettings();
      }
    }
  }

  private void chooseExecutableDirectory() {
    // Settings are written first so the output directory is computed from the current fields; the
    // chooser starts at that directory.
    applyFieldsToSettings();
    MelmedorProject exeConfig = getExeConfig();
    File outputDirectory = ExecutableBuilder.getOutputDirectory(exeConfig);
    File file = BrowseFieldFactory.chooseDirectory(getOwnerWindow(), outputDirectory,
        "Choose output directory");
    if (file != null) {
      // The chosen directory is passed through the project's toRelativeFile before it is shown,
      // and it is then checked like typed input.
      File relative = exeConfig.toRelativeFile(file);
      executableDirectoryField.setText(relative.toString());
      if (checkExecutableDirectory()) {
        applyFieldsToSettings();
      }
    }
  }

  private boolean checkSourceDirectory() {
    MelmedorProject exeConfig = getExeConfig();
    // FileResolver resolves the trimmed text against the project, so relative entries work. In
    // validateInput, an empty field is caught by checkNotEmpty before this runs.
    if (!FileResolver.resolveDirectory(sourceDirectoryField.getText().trim(), exeConfig).exists()) {
      // Switches to this page before the warning so the message and the focused field appear on
      // it.
      showStep("application");
      MelmeDorIcons.showMessage(getOwnerWindow(),
          "Invalid directory",
          "The specified distribution source directory does not exist.",
          JOptionPane.WARNING_MESSAGE);
      sourceDirectoryField.requestFocus();
      return false;
    }
    return true;
  }

  private boolean checkExecutableDirectory() {
    MelmedorProject exeConfig = getExeConfig();
    BaseExecutableSettings executableSettings = exeConfig.getExecutableSettings();
    // With an embedded wrapper the executable row is hidden, so its value is accepted without any
    // check.
    if (executableSettings.getWrapperType() == WrapperType.EMBED) {
      return true;
    }

    String execDir = executableDirectoryField.getText().trim();

    // Empty means the executable goes into the source directory itself, so nothing more is
    // checked.
    if (execDir.isEmpty()) {
      return true;
    }

    File sourceDirectory = FileResolver.resolveDirectory(sourceDirectoryField.getText().trim(), exeConfig);
    // The entry is resolved against the resolved source directory. For example, source "dist" and
    // field "bin" require dist/bin to exist.
    File outputDirectory = new File(sourceDirectory, execDir);
    if (!outputDirectory.exists()) {
      showStep("application");
      MelmeDorIcons.showMessage(getOwnerWindow(),
          "Invalid directory",
          "The specified directory for the executable does not exist.",
          JOptionPane.WARNING_MESSAGE);
      executableDirectoryField.requestFocus();
      return false;
    } else if (new File(execDir).isAbsolute() || execDir.contains("..")) {
      showStep("application");
      MelmeDorIcons.showMessage(getOwnerWindow(),
          "Invalid directory",
          "The output directory must be relative and below\nthe distribution source directory.",
          JOptionPane.WARNING_MESSAGE);
      executableDirectoryField.requestFocus();
      return false;
    }

    return true;
  }

  private void updateForWrapperType(WrapperType wrapperType) {
    // A wrapper type other than NONE and EMBED keeps the current label and note texts and shows
    // the executable row.
    boolean executableVisible = true;

    if (wrapperType == WrapperType.NONE) {
      sourceLabel.setText("Distribution source directory:");
      sourceNote.setText("The distribution source directory is the reference point for relative directories. If necessary, directories selected in a file chooser will be converted to relative directories.");
    } else if (wrapperType == WrapperType.EMBED) {
      executableVisible = false;
      sourceLabel.setText("Output directory:");
      sourceNote.setText("The output directory is the directory where the executable will be copied.");
    }

    executableLabel.setVisible(executableVisible);
    executableDirectoryField.setVisible(executableVisible);
    executableNote.setVisible(executableVisible);
    executableBrowseButton.setVisible(executableVisible);
  }
}
