/*
 * Collects a checkout duration in days; after the dialog closes, callers read isCanceled and
 * getDays.
 */
package com.welneria.internal.entry;

import com.welneria.internal.gui.AppDialog;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Asks for how many days the floating licence is checked out.
 */
public class CheckoutDialog extends AppDialog {
  /**
   * Starts at 1; the spinner is limited to 1 through 365 in steps of one.
   */
  private final SpinnerNumberModel daysModel = new SpinnerNumberModel(1, 1, 365, 1);
  /**
   * Starts true, so closing the dialog by any route other than OK counts as canceled; only the OK
   * listener sets it to false.
   */
  private boolean canceled = true;

  public CheckoutDialog(Window owner) {
    super(owner);
    setTitle(Messages.get("remote.checkout.title"));
    JPanel panel = new JPanel(new MigLayout("wrap", "[][grow]"));
    panel.add(new JLabel(Messages.get("remote.checkout.days.label")));
    panel.add(new JSpinner(daysModel), "growx");
    JButton okButton = new JButton(Messages.get("ok.action"));
    JButton cancelButton = new JButton(Messages.get("cancel.action"));
    okButton.addActionListener(e -> {
      canceled = false;
      dispose();
    });
    cancelButton.addActionListener(e -> dispose());
    panel.add(okButton, "span, split, tag ok");
    panel.add(cancelButton, "tag cancel");
    getContentPane().add(panel, BorderLayout.CENTER);
    getRootPane().setDefaultButton(okButton);
    pack();
    setLocationRelativeTo(owner);
  }

  public boolean isCanceled() {
    return canceled;
  }

  public int getDays() {
    // Reads the model's current number, which lies between 1 and 365.
    return daysModel.getNumber().intValue();
  }
}
