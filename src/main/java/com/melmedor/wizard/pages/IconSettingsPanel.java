/*
 * Launcher panel section that lets the user opt into a custom executable icon and pick the icon
 * file. The checkbox drives updateEnabledState, which enables the path field and browse button
 * only while it is ticked, and validateInput requires a path only in that case. Settings are read
 * from and written to the project's executable override, which stores the trimmed path and the
 * checkbox state together.
 */
package com.melmedor.wizard.pages;

import com.welneria.internal.gui.BrowseFieldFactory;
import com.welneria.internal.gui.HelpDecorator;
import com.welneria.internal.gui.text.LicenseTextField;
import com.install4j.core.config.ExecutableType;
import com.install4j.core.config.BaseExecutableSettings;
import com.install4j.gui.editor.panels.PanelContext;
import com.install4j.core.gui.components.LauncherPanelBase;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IconSettingsPanel extends LauncherPanelBase {
  protected JCheckBox iconCheckBox;

  private JTextField iconPathField;
  private JButton iconBrowseButton;

  public IconSettingsPanel(PanelContext context) {
    super(context);
    initialize();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == iconBrowseButton) {
      chooseIconFile();
    } else if (source == iconCheckBox) {
      updateEnabledState();
    } else {
      super.actionPerformed(e);
    }
  }

  @Override
  public boolean validateInput() {
    boolean isValid = super.validateInput();
    // An unticked box passes whatever the path is, while a ticked box with an empty path fails
    // with a message under the "executable" id.
    isValid = isValid && (!iconCheckBox.isSelected() || checkNotEmpty("executable", iconPathField, "Please enter the icon file for the executable"));
    return isValid;
  }

  @Override
  protected void loadSettings() {
    BaseExecutableSettings executableSettings = getConfig().getExecutableOverride();
    iconPathField.setText(executableSettings.getIconPath(false));
    iconCheckBox.setSelected(executableSettings.isCustomIcon());
    super.loadSettings();
  }

  @Override
  protected void saveSettings() {
    super.saveSettings();
    BaseExecutableSettings executableSettings = getConfig().getExecutableOverride();
    // The path is stored even when the box is unticked, and loadSettings reads it back, so
    // re-ticking later restores it.
    executableSettings.setIconPath(iconPathField.getText().trim());
    executableSettings.setCustomIcon(iconCheckBox.isSelected());
  }

  @Override
  protected void createComponents() {
    super.createComponents();

    iconBrowseButton = BrowseFieldFactory.createBrowseButton();
    iconPathField = new LicenseTextField(" ");
    iconCheckBox = new JCheckBox("Icon File:");
  }

  @Override
  protected void registerListeners() {
    super.registerListeners();
    iconBrowseButton.addActionListener(this);
    iconCheckBox.addActionListener(this);
  }

  private void chooseIconFile() {
    // The chooser filters on the inherited iconExtensions and starts at the last directory, which
    // then moves to the chosen file's folder. The field gets the full path.
    File path = BrowseFieldFactory.chooseFile(getOwnerWindow(), getLastDirectory(),
        "Choose icon file", iconExtensions, "Icon files");
    if (path != null) {
      setLastDirectory(path.getParentFile());
      iconPathField.setText(path.toString());
    }
  }

  @Override
  protected void updateEnabledState() {
    super.updateEnabledState();
    // The icon controls follow only the checkbox state.
    boolean enabled = iconCheckBox.isSelected();

    iconPathField.setEnabled(enabled);
    iconBrowseButton.setEnabled(enabled);
  }

  @Override
  protected void addComponents(JPanel p) {
    p.add(iconCheckBox);
    // The browse field grows horizontally and carries the help text for the icon option.
    HelpDecorator.addWithHelpConstrained(BrowseFieldFactory.createBrowseField(iconPathField, iconBrowseButton), "growx",
        p,
        "If you would like a custom icon to be compiled into your executable, select this option and choose an icon file (extension <tt>*.ico</tt>).");
  }

  @Override
  protected String getDefaultExtension() {
    return "<tt>.exe</tt>";
  }

  @Override
  protected String getFileType(ExecutableType executableType) {
    return executableType.getFileType();
  }
}
