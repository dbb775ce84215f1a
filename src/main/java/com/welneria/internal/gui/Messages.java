/*
 * Reads texts from the messages bundle and strips translator notes from placeholders so
 * MessageFormat sees plain ones; Text holds a pattern to format later.
 */
package com.welneria.internal.gui;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;

/**
 * Texts of the shared GUI. A placeholder may carry a translator note, {@code {0,comment:...}}, which
 * is dropped before formatting.
 */
public final class Messages {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.welneria.internal.gui.messages");
  /**
   * Matches a placeholder such as {0,comment:file name}; group 1 keeps the index, so the
   * replacement leaves {0}.
   */
  private static final Pattern COMMENT = Pattern.compile("\\{(\\d+),comment:[^}]*}");

  private Messages() {
  }

  @Nls
  public static String get(String key, Object... args) {
    // A missing key throws MissingResourceException; withDefault is the variant with a fallback.
    return formatText(BUNDLE.getString(key), args);
  }

  public static Text withDefault(String key, @Nls String defaultText) {
    try {
      return new Text(BUNDLE.getString(key));
    } catch (MissingResourceException e) {
      return new Text(defaultText);
    }
  }

  public static String formatText(String text, Object... args) {
    String pattern = COMMENT.matcher(text).replaceAll("{$1}");
    // Without arguments MessageFormat is skipped, so apostrophes and braces in the text stay as
    // written.
    return args.length == 0 ? pattern : MessageFormat.format(pattern, args);
  }

  public record Text(@Nls String pattern) {
    @Nls
    public String format(Object... args) {
      return formatText(pattern, args);
    }
  }
}
