/*
 * Edits the floating licence server address. When the port field exists, load splits the address
 * into host and port, and the fields are joined again by getServer and store. Without a port
 * field, the whole address stays in the host field.
 */
package com.welneria.internal.entry;

import com.welneria.internal.gui.text.LicenseTextField;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Address of the floating licence server: a host, and a port field when the floating options are
 * enabled. The address is "host" or "host:port".
 */
public class ServerPanel extends JPanel {
  private final JTextField hostField = new LicenseTextField(20);
  private final JTextField portField;

  public ServerPanel(boolean floatingEnabled) {
    super(new MigLayout("insets 0", "[][grow]" + (floatingEnabled ? "[][]" : "")));
    hostField.setName("server");
    add(new JLabel(Messages.get("license.server.label")));
    add(hostField, "growx");
    portField = floatingEnabled ? new LicenseTextField(6) : null;
    if (portField != null) {
      add(new JLabel(Messages.get("license.server.port.label")));
      add(portField);
    }
  }

  public void load(License license) {
    String address = license.getServerAddress();
    // Splits at the last colon, so "srv:5000" loads host "srv" and port "5000", and an address
    // with several colons keeps all but the last in the host.
    int colon = address.lastIndexOf(':');
    if (portField != null && colon >= 0) {
      hostField.setText(address.substring(0, colon));
      portField.setText(address.substring(colon + 1));
    } else {
      hostField.setText(address);
    }
  }

  public void store(License license) {
    license.setServerAddress(getServer());
  }

  public String getServer() {
    String host = hostField.getText().trim();
    String port = portField == null ? "" : portField.getText().trim();
    // The port is added only when both fields are filled: a host alone gives just the host, and a
    // port with an empty host gives an empty address.
    return host.isEmpty() || port.isEmpty() ? host : host + ":" + port;
  }

  public void focusServer() {
    hostField.requestFocus();
  }
}
