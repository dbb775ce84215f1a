/*
 * Checks Messages formatting: a bundle text gets its argument filled in, and an unknown key falls
 * back to the given default pattern, whose commented placeholder still takes the argument.
 */
package com.welneria.internal.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MessagesTest {

  @Test
  void bundleTextLosesTranslatorNoteBeforeFormatting() {
    assertEquals("The file a.txt already exists.\n\nDo you want to overwrite it?",
        Messages.get("confirm.overwrite.message", "a.txt"));
  }

  @Test
  void missingKeyFormatsDefaultText() {
    assertEquals("Click \"Install\" first.",
        Messages.withDefault("no.such.key", "Click \"{0,comment:button name}\" first.").format("Install"));
  }
}
