package com.welneria.internal.entry;

/**
 * Splits a key of the form {@code T-PP-DIGITS-HASH}: a type letter, a two-character product prefix,
 * a digit group and a hash. Status 0 for such a key, -2 for a key that only a licence server or web
 * service can check, -3 for text that is no key.
 */
public class KeyParser {
  private static final String LOCAL_TYPES = "ETLA";
  private static final String SERVER_TYPES = "WS";

  private int status;
  private char type;
  private String prefix;
  private String digits;
  private String hash;

  public KeyParser(String key) {
    String text = key == null ? "" : key.trim();
    if (License.requiresServer(text) || text.length() > 1 && text.charAt(1) == '-' && SERVER_TYPES.indexOf(text.charAt(0)) >= 0) {
      status = -2;
      return;
    }
    String[] parts = text.split("-", -1);
    if (parts.length != 4 || parts[0].length() != 1 || LOCAL_TYPES.indexOf(parts[0].charAt(0)) < 0 || parts[1].length() != 2 ||
        !parts[2].matches("[0-9]+") || !parts[3].matches("[0-9A-Za-z]{4,}")) {
      status = -3;
      return;
    }
    type = parts[0].charAt(0);
    prefix = parts[1];
    digits = parts[2];
    hash = parts[3].toUpperCase();
  }

  public int getStatus() {
    return status;
  }

  public char getType() {
    return type;
  }

  public String getPrefix() {
    return prefix;
  }

  public String getDigits() {
    return digits;
  }

  public String getHash() {
    return hash;
  }
}
