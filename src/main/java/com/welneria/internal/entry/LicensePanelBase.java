/*
 * Shows a one-line licence status and a button that opens the dialog from createController, then
 * refreshes the status once showDialog returns. updateStatus runs checkStatus on the subclass's
 * licence. With a floating key, each refresh goes through RemoteCheckout, which pings the open
 * session or connects. The link opens getHelpUrl in a browser.
 */
package com.welneria.internal.entry;

import com.welneria.internal.gui.BrowserAction;
import com.welneria.internal.gui.LinkLabel;

import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Shows the current licence, or that there is none, with a button that opens the licence dialog.
 */
public abstract class LicensePanelBase extends JPanel {
  private final JLabel statusLabel = new JLabel();

  public LicensePanelBase(JComponent parent, boolean compact) {
    // Compact mode drops the insets and the titled border.
    super(new MigLayout("insets " + (compact ? "0" : "dialog"), "[grow]"));
    if (!compact) {
      setBorder(BorderFactory.createTitledBorder(Messages.get("license.section.title")));
    }
    JButton enterButton = new JButton(Messages.get("enter.license.action"));
    enterButton.addActionListener(e -> {
      createController().showDialog(parent);
      // Runs whether the dialog was confirmed or canceled.
      updateStatus();
    });
    add(statusLabel, "growx, wmin 0, wrap");
    add(enterButton, "split");
    add(new LinkLabel(Messages.get("license.help.action"), new BrowserAction(getHelpUrl())));
    // getHelpUrl, getLicenseSource and getProductTitle are first called here, during construction,
    // before a subclass's own field initializers have run.
    updateStatus();
  }

  public void updateStatus() {
    License license = getLicenseSource();
    if (License.isUsable(license.checkStatus())) {
      // Example: name "A" with company "B" shows "A, B"; an empty company shows just "A".
      String company = license.getCompany().isEmpty() ? "" : ", " + license.getCompany();
      statusLabel.setText(Messages.get("license.registered.label", license.getName() + company));
    } else {
      statusLabel.setText(Messages.get("license.unregistered.label", getProductTitle()));
    }
  }

  protected abstract LicenseController createController();

  protected abstract String getProductId();

  protected abstract License getLicenseSource();

  protected abstract URL getHelpUrl();

  protected abstract String getProductTitle();
}
