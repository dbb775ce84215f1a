/*
 * Wizard page with one combo box over every Architecture value. loadSettings selects the project's
 * current architecture, and saveSettings writes the selection back to the executable settings.
 */
package com.melmedor.wizard.pages;

import com.welneria.internal.gui.EnumComboBox;
import com.welneria.internal.gui.InfoLabel;
import com.melmedor.config.ExecutableSettings;
import com.melmedor.gui.MainWizard;
import com.melmedor.gui.ProjectHostBase;
import com.install4j.core.config.Architecture;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ArchitecturePage extends ProjectHostBase {

  private static final String className = ArchitecturePage.class.getName();

  private EnumComboBox<Architecture> architectureBox;

  public ArchitecturePage(MainWizard mainWizard) {
    super(mainWizard, className);

    initialize();
  }

  @Override
  protected String getTitle() {
    return "Select the architecture of the generated executable";
  }

  @Override
  protected void loadSettings() {
    super.loadSettings();
    ExecutableSettings execConfig = getExeConfig().getExecutableSettings();
    architectureBox.setSelectedValue(execConfig.getArchitecture());
  }

  @Override
  protected void saveSettings() {
    super.saveSettings();
    getExeConfig().getExecutableSettings().setArchitecture(architectureBox.getSelectedValue());
  }

  @Override
  protected void createComponents() {
    super.createComponents();
    // The box offers all enum constants in declaration order, and setSelectedValue in loadSettings
    // picks among them.
    architectureBox = new EnumComboBox<Architecture>(Architecture.values());
  }

  @Override
  protected JPanel createPanel() {
    JPanel contentPanel = new JPanel(new MigLayout("insets 0, wrap", "[][grow]", "[][]"));
    contentPanel.add(new InfoLabel(
        "Choose the architecture of the generated executable. This also determines the JREs that can be used.\n"), "spanx, growx");
    contentPanel.add(new JLabel("Architecture: "));
    contentPanel.add(architectureBox);

    return contentPanel;
  }
}
