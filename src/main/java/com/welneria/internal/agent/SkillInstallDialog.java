/*
 * Dialog that hosts a SkillInstallPanel for one SkillBundle, with a header showing an AI icon
 * beside the bundle's description, sized 600 by 450. The OK button is hidden, leaving a Close
 * button, and closing goes through the panel's canLeave check so the user can be asked before
 * abandoning a chosen agent.
 */
package com.welneria.internal.agent;

import com.welneria.internal.Application;
import com.welneria.internal.gui.SvgIcon;
import com.welneria.internal.gui.SvgIcons;
import com.welneria.internal.gui.DescriptionLabel;
import com.welneria.internal.gui.BaseDialog;
import com.welneria.internal.gui.Messages;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.jetbrains.annotations.NotNull;

/**
 * Dialog for installing a skill bundle into an AI agent's configuration.
 */
public class SkillInstallDialog extends BaseDialog {
  private static final int DIALOG_WIDTH = 600;
  private static final int DIALOG_HEIGHT = 450;

  private static final SvgIcon ICON = SvgIcons.createIcon("ai.svg");

  private SkillBundle skill;
  private SkillInstallPanel panel;

  public SkillInstallDialog(Window parent, @NotNull SkillBundle skill) {
    super(parent);
    this.skill = skill;
    // skill is assigned before initDialog because createHeaderPanel and createContentComponent
    // both read it.
    initDialog();
  }

  @Override
  protected String createTitle() {
    return Messages.get("agent.skill.install.title", Application.getInstance().getApplicationName());
  }

  @Override
  protected JPanel createHeaderPanel() {
    JPanel result = new JPanel(new MigLayout("", "[]unrel[grow]", "[]"));
    result.add(new JLabel(ICON), "aligny top");
    result.add(new DescriptionLabel(skill.getDescription()), "growx, aligny top");
    return result;
  }

  @Override
  protected JComponent createContentComponent() {
    panel = new SkillInstallPanel(this, skill);
    return panel;
  }

  @Override
  protected void setupComponents() {
    super.setupComponents();
    getOkButton().setVisible(false);
  }

  @Override
  protected JButton createCloseButton() {
    return new JButton(Messages.get("close.action"));
  }

  @Override
  protected void closeDialog() {
    // panel is null until the content component is built; a false canLeave keeps the dialog open.
    if (panel != null && !panel.canLeave()) {
      return;
    }

    super.closeDialog();
  }

  @Override
  protected int getDialogWidth() {
    return DIALOG_WIDTH;
  }

  @Override
  protected int getDialogHeight() {
    return DIALOG_HEIGHT;
  }
  }
