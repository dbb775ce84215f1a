/*
 * Action that asks the desktop to open its URL and, on any failure, shows an error alert naming
 * the URL instead of passing the exception on.
 */
package com.welneria.internal.gui;

import com.welneria.internal.AlertHandler;
import com.welneria.internal.Alerts;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;

/**
 * Opens a URL in the system browser.
 */
public class BrowserAction extends AbstractAction {
  private final URL url;

  public BrowserAction(URL url) {
    this.url = url;
  }

  /**
   * The constructor sets no name, so buttons or menu items bound to this action show this one.
   */
  public void setActionName(String name) {
    putValue(NAME, name);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      Desktop.getDesktop().browse(url.toURI());
    } catch (Exception ex) {
      Alerts.show(Messages.get("browser.error.alert"), Messages.get("browser.error.message", url), AlertHandler.Level.ERROR);
    }
  }
}
