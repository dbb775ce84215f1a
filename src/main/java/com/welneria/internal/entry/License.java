/*
 * Abstract licence record plus the checks that turn a key into a status code. Keys starting with
 * "FLOAT:" go to RemoteCheckout with the text after that prefix. Other keys are split by KeyParser
 * and compared with the subclass's prefix, digit group length and mode, then handed to the
 * subclass's validateKey. read and write move the fields to and from XML element attributes.
 * checkStatus prefers a key from a system property over the stored one.
 */
package com.welneria.internal.entry;

import org.jdom2.Element;

/**
 * The stored licence and its checks. Status codes: 0 and above, and KEY_ACCEPTED, are usable; the
 * other negative codes are the ones LicenseEntryPanel.activate and the application's reports read.
 */
public abstract class License {
  public static final int VALID = 0;
  public static final int KEY_ACCEPTED = -1;
  public static final int SERVER_UNREACHABLE = -2;
  public static final int INVALID = -3;
  public static final int FLOATING_KEY = -11;
  public static final int NO_LICENSE = -20;
  public static final int EXPIRED = -21;
  public static final int OLD_VERSION = -22;
  public static final int NEWER_VERSION = -23;
  public static final int OTHER_PRODUCT = -24;

  private static final String FLOAT_PREFIX = "FLOAT:";
  /**
   * Milliseconds in one day, as a long so that multiplying it by a day count does not overflow
   * int.
   */
  private static final long DAY = 24L * 60 * 60 * 1000;

  private String name = "";
  private String company = "";
  private String key = "";
  private String authFile = "";
  private String serverAddress = "";
  private String checkoutKey;
  private long checkoutEnd;
  /**
   * Starts at -1 (KEY_ACCEPTED) until read or setStatus changes it; the checks here never read it.
   */
  private int status = -1;
  private boolean returnRequested;

  public static boolean requiresServer(String key) {
    // Surrounding spaces are ignored, so " FLOAT:x" also needs a server.
    return key != null && key.trim().startsWith(FLOAT_PREFIX);
  }

  public static boolean isUsable(int status) {
    // Example: 0 and -1 are usable; -2, -3, -11 and -20 through -24 are not.
    return status >= 0 || status == KEY_ACCEPTED;
  }

  /**
   * Checks a key as entered, without storing it. Codes the entry panel has no alert for are
   * reported as INVALID.
   */
  public int validate(String key, String name, String company, String authFile) {
    key = key.trim();
    if (requiresServer(key)) {
      // The text after "FLOAT:" is passed as the server; a session opened here stays in
      // RemoteCheckout for later checkStatus calls.
      return RemoteCheckout.connect(getAppName(), key.substring(FLOAT_PREFIX.length()), name, authFile, getKeyVerifier());
    }
    // Keys starting "S-" stop here with FLOATING_KEY; KeyParser would only mark them as server
    // keys and never split them.
    if (key.startsWith("S-")) {
      return FLOATING_KEY;
    }
    int result = check(key);
    // NO_LICENSE and every code below it become INVALID. Example: a key for another product, which
    // check reports as OTHER_PRODUCT (-24), comes back as -3.
    return result <= NO_LICENSE ? INVALID : result;
  }

  /**
   * Checks the licence in use: the key of the licence key system property when it is set,
   * otherwise the stored key.
   */
  public int checkStatus() {
    // The property value is trimmed; an unset or blank property falls back to the stored key.
    String propertyKey = System.getProperty(getLicenseKeyProperty(), "").trim();
    String key = propertyKey.isEmpty() ? this.key.trim() : propertyKey;
    if (key.isEmpty()) {
      return NO_LICENSE;
    }
    if (requiresServer(key)) {
      return RemoteCheckout.check(getAppName(), key.substring(FLOAT_PREFIX.length()), name, authFile, getKeyVerifier());
    }
    return check(key);
  }

  private int check(String key) {
    KeyParser parser = new KeyParser(key);
    // Only a key of the form T-PP-DIGITS-HASH gets the prefix, version and digit checks; a key
    // KeyParser rejects goes straight to validateKey.
    if (parser.getStatus() == 0) {
      String prefix = parser.getPrefix();
      String ownPrefix = getKeyPrefix();
      // The first prefix character is compared as the product, the second as the version. Example,
      // with own prefix "AB": "CB" gives OTHER_PRODUCT, "AA" OLD_VERSION and "AC" NEWER_VERSION.
      if (prefix.charAt(0) != ownPrefix.charAt(0)) {
        return OTHER_PRODUCT;
      }
      int version = Character.compare(prefix.charAt(1), ownPrefix.charAt(1));
      if (version != 0) {
        return version < 0 ? OLD_VERSION : NEWER_VERSION;
      }
      String digits = parser.getDigits();
      // The digit group must have the subclass's length, and its first digit must equal the key
      // mode. Example: length 5 and mode 2 accept "21234" and reject "31234" and "2123".
      if (digits.length() != getKeyGroupLength() || digits.charAt(0) - '0' != getKeyMode()) {
        return INVALID;
      }
    }
    int result = validateKey(key);
    // Only a type 'T' key that validateKey accepted is tested for evaluation expiry; a key
    // KeyParser rejected has type '\0' and never matches.
    if (result == KEY_ACCEPTED && parser.getType() == 'T' && isEvaluationExpired()) {
      return EXPIRED;
    }
    return result;
  }

  public void read(Element element) {
    name = element.getAttributeValue("name", "");
    company = element.getAttributeValue("company", "");
    key = element.getAttributeValue("key", "");
    authFile = element.getAttributeValue("authFile", "");
    serverAddress = element.getAttributeValue("server", "");
    checkoutKey = element.getAttributeValue("checkoutKey");
    // A missing checkoutEnd or status falls back to 0 or -1; a non-numeric value makes the parse
    // throw NumberFormatException.
    checkoutEnd = Long.parseLong(element.getAttributeValue("checkoutEnd", "0"));
    status = Integer.parseInt(element.getAttributeValue("status", "-1"));
  }

  public void write(Element element) {
    element.setAttribute("name", name);
    element.setAttribute("company", company);
    element.setAttribute("key", key);
    element.setAttribute("authFile", authFile);
    element.setAttribute("server", serverAddress);
    // Checkout attributes are written only while a checkout key is held, so after clearCheckout
    // they are omitted, and read then yields null and 0.
    if (checkoutKey != null) {
      element.setAttribute("checkoutKey", checkoutKey);
      element.setAttribute("checkoutEnd", String.valueOf(checkoutEnd));
    }
    element.setAttribute("status", String.valueOf(status));
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCompany() {
    return company;
  }

  public void setCompany(String company) {
    this.company = company;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getAuthFile() {
    return authFile;
  }

  public void setAuthFile(String authFile) {
    this.authFile = authFile;
  }

  public String getServerAddress() {
    return serverAddress;
  }

  public void setServerAddress(String serverAddress) {
    this.serverAddress = serverAddress;
  }

  public String getCheckoutKey() {
    return checkoutKey;
  }

  public void setCheckoutKey(String checkoutKey) {
    this.checkoutKey = checkoutKey;
    // The end time uses the days of the last successful RemoteCheckout.checkout, so this call
    // belongs after that checkout.
    checkoutEnd = System.currentTimeMillis() + RemoteCheckout.getCheckoutDays() * DAY;
  }

  public int getRemainingCheckoutDays() {
    // Whole days left, rounded down and never negative. Example: 36 hours left gives 1; an end in
    // the past gives 0.
    return (int)Math.max(0, (checkoutEnd - System.currentTimeMillis()) / DAY);
  }

  public void clearCheckout() {
    checkoutKey = null;
    checkoutEnd = 0;
  }

  public boolean isReturnRequested() {
    return returnRequested;
  }

  public void setReturnRequested(boolean returnRequested) {
    this.returnRequested = returnRequested;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  protected abstract boolean isEvaluationExpired();

  protected abstract String getLicenseKeyProperty();

  protected abstract int validateKey(String key);

  protected abstract RemoteCheckout.ErrorReporter getKeyVerifier();

  public abstract String getKeyPrefix();

  protected abstract int getKeyGroupLength();

  protected abstract int getKeyMode();

  protected abstract String getAppName();
}
