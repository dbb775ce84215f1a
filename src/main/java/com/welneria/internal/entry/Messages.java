/*
 * Looks up licence-entry texts in one resource bundle and fills in their numbered placeholders.
 * get with arguments hands the text to the gui Messages.formatText. getStyled replaces the
 * placeholders itself and leaves every other character of the text as it is.
 */
package com.welneria.internal.entry;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Texts of the licence entry. Placeholders may carry a translator note, {@code {0,comment:...}},
 * which is dropped before formatting. Styled texts keep their markup and get plain placeholders.
 */
public final class Messages {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.welneria.internal.entry.messages");
  /**
   * Captures the index of a placeholder with a translator note; the note ends at the first closing
   * brace.
   */
  private static final Pattern COMMENT = Pattern.compile("\\{(\\d+),comment:[^}]*}");
  private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)}");

  private Messages() {
  }

  public static String get(String key) {
    // getString throws MissingResourceException for an unknown key; getWithDefault catches it and
    // returns the fallback.
    return BUNDLE.getString(key);
  }

  public static String get(String key, Object... args) {
    return com.welneria.internal.gui.Messages.formatText(get(key), args);
  }

  public static String getWithDefault(String key, String defaultText) {
    try {
      return get(key);
    } catch (MissingResourceException e) {
      return defaultText;
    }
  }

  public static String getStyled(String key, Object... args) {
    // Notes are first reduced to plain placeholders, so "{0,comment:user name}" becomes "{0}" and
    // is then filled like any other.
    Matcher matcher = PLACEHOLDER.matcher(COMMENT.matcher(get(key)).replaceAll("{$1}"));
    StringBuilder result = new StringBuilder();
    while (matcher.find()) {
      int index = Integer.parseInt(matcher.group(1));
      // A placeholder without a matching argument stays as written, e.g. "{1}" with one argument.
      // quoteReplacement keeps "$" and "\" in arguments literal.
      matcher.appendReplacement(result, Matcher.quoteReplacement(index < args.length ? String.valueOf(args[index]) : matcher.group()));
    }
    return matcher.appendTail(result).toString();
  }

  public static String getStyledWithDefault(String key, String defaultText) {
    return getWithDefault(key, defaultText);
  }
}
