package com.welneria.internal.entry;

import com.welneria.internal.gui.AppDialog;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/**
 * The licence dialog: hosts the entry panel with OK and Cancel. OK stores the entered licence;
 * Cancel and closing the window leave only while a usable licence is stored.
 */
public abstract class LicenseController extends AppDialog {
  private final LicenseEntryPanel entryPanel;
  private boolean confirmed;

  protected LicenseController() {
    super((Window)null);
    setTitle(Messages.get("license.dialog.title"));
    entryPanel = createDialog();
    JButton okButton = new JButton(Messages.get("ok.action"));
    JButton cancelButton = new JButton(Messages.get("cancel.action"));
    okButton.addActionListener(e -> ok());
    cancelButton.addActionListener(e -> cancel());
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        cancel();
      }
    });
    JPanel panel = new JPanel(new MigLayout("wrap", "[grow]", "[grow][]"));
    panel.add(entryPanel, "grow");
    panel.add(okButton, "split, alignx right, tag ok");
    panel.add(cancelButton, "tag cancel");
    setContentPane(panel);
    getRootPane().setDefaultButton(okButton);
    pack();
  }

  /**
   * Shows the dialog modally; true when a licence was entered and stored.
   */
  public boolean showDialog(Component parent) {
    confirmed = false;
    setLocationRelativeTo(parent);
    setVisible(true);
    return confirmed;
  }

  private void ok() {
    if (entryPanel.confirm()) {
      reloadLicense();
      confirmed = true;
      dispose();
    }
  }

  private void cancel() {
    if (entryPanel.confirmExit()) {
      dispose();
    }
  }

  protected abstract LicenseEntryPanel createDialog();

  protected abstract void reloadLicense();
}
