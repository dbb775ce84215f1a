/*
 * Keeps one licence server session, the reporter given when it was opened, the last error text and
 * the days of the last checkout, in static fields shared by the whole process. Every method is
 * synchronized on the class, so these fields change together. connect opens a session, and check
 * pings the open session or connects when there is none. checkout asks the open session for a key.
 */
package com.welneria.internal.entry;

import com.welneria.licenseserver.LicenseServer;

import java.io.IOException;

/**
 * The connection to a floating licence server, its last error and remote checkouts.
 */
public final class RemoteCheckout {
  private static LicenseServer session;
  private static ErrorReporter reporter;
  private static String errorMessage;
  private static int checkoutDays;

  private RemoteCheckout() {
  }

  public static synchronized void reset() {
    // checkoutDays is left unchanged.
    session = null;
    reporter = null;
    errorMessage = null;
  }

  public static synchronized String getErrorMessage() {
    return errorMessage;
  }

  static synchronized int getCheckoutDays() {
    return checkoutDays;
  }

  static synchronized int connect(String appName, String server, String user, String authFile, ErrorReporter errorReporter) {
    try {
      // An empty user is replaced by the user.name system property.
      session = LicenseServer.connect(server, appName, user.isEmpty() ? System.getProperty("user.name") : user, authFile);
      reporter = errorReporter;
      return License.VALID;
    } catch (IOException e) {
      // A failed connect drops any earlier session and keeps the error text for checkout and
      // getErrorMessage.
      session = null;
      errorMessage = e.getMessage();
      return License.SERVER_UNREACHABLE;
    }
  }

  /**
   * Checks an open session, or opens one. A session that stops answering is reported once to the
   * reporter it was opened with.
   */
  static synchronized int check(String appName, String server, String user, String authFile, ErrorReporter errorReporter) {
    if (session == null) {
      return connect(appName, server, user, authFile, errorReporter);
    }
    try {
      session.ping();
      return License.VALID;
    } catch (IOException e) {
      // reset clears the reporter, so it is saved first; the error text is set after reset, which
      // would otherwise erase it.
      ErrorReporter lost = reporter;
      reset();
      errorMessage = e.getMessage();
      // Only the failure that ends a session reaches the reporter; the next check finds no session
      // and connects, reporting nothing itself.
      lost.report(errorMessage);
      return License.SERVER_UNREACHABLE;
    }
  }

  public static synchronized String checkout(int days) throws CheckoutException {
    if (session == null) {
      // Without a session, the exception carries the last connection error, or a generic text when
      // there is none.
      throw new CheckoutException(errorMessage != null ? errorMessage : Messages.get("license.server.not.connected"));
    }
    try {
      String key = session.checkout(days);
      // Stored only on success; License.setCheckoutKey reads it to set the checkout end.
      checkoutDays = days;
      return key;
    } catch (IOException e) {
      throw new CheckoutException(e.getMessage());
    }
  }

  public interface ErrorReporter {
    void report(String message);
  }

  public static class CheckoutException extends Exception {
    public CheckoutException(String message) {
      super(message);
    }
  }
}
