// Stand-in for the floating licence server and the evaluation-key web service, which are outside
// services not available here. Every request is refused: the server is unreachable and no trial is
// available. It opens no connection.
package com.welneria.licenseserver;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Map;

public final class LicenseServer {
  private LicenseServer() {
  }

  public static LicenseServer connect(String address, String product, String user, String authFile) throws IOException {
    throw new ConnectException("The license server at " + address + " could not be reached.");
  }

  public static String requestEvaluationKey(Map<String, String> properties) throws IOException {
    throw new IOException("No evaluation key is available for " + properties.get("product") + ".");
  }

  public void ping() throws IOException {
    throw new ConnectException("The license server could not be reached.");
  }

  public String checkout(int days) throws IOException {
    throw new ConnectException("The license server could not be reached.");
  }
}
