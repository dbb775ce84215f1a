/*
 * Checks that ProgressDialog.runWithProgress, called on the event thread, runs its task on another
 * thread, hands back its result or rethrows its exception, and leaves no dialog showing.
 */
package com.welneria.internal.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Window;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ProgressDialogTest {

  @Test
  void taskRunsOffTheEventThreadAndItsResultOrExceptionComesBack() throws Exception {
    IOException failure = new IOException("server down");
    AtomicReference<Object> result = new AtomicReference<>();
    AtomicReference<Object> thrown = new AtomicReference<>();
    SwingUtilities.invokeAndWait(() -> {
      try {
        // The task returns -1 on the event thread, so 42 shows it ran elsewhere while the caller
        // waited.
        result.set(ProgressDialog.runWithProgress(() -> SwingUtilities.isEventDispatchThread() ? -1 : 42, "Working", null));
        ProgressDialog.runWithProgress(() -> {
          throw failure;
        }, "Working", null);
      } catch (Exception e) {
        thrown.set(e);
      }
    });
    assertEquals(42, result.get());
    // The same exception instance must come back, not a wrapper.
    assertSame(failure, thrown.get());
    assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof ProgressDialog && w.isShowing()));
  }
}
