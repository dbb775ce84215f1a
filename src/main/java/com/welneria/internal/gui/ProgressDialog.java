package com.welneria.internal.gui;

import com.welneria.internal.util.ThrowingSupplier;

import java.awt.EventQueue;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Modal dialog with an indeterminate progress bar, shown while a task runs on a worker thread.
 */
public class ProgressDialog extends AppDialog {

  private ProgressDialog(Window owner, String label) {
    super(owner);
    setTitle(label);
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    JPanel panel = new JPanel(new MigLayout("wrap", "[grow, 300::]"));
    panel.add(new JLabel(label));
    JProgressBar progressBar = new JProgressBar();
    progressBar.setIndeterminate(true);
    panel.add(progressBar, "growx");
    setContentPane(panel);
    pack();
    setLocationRelativeTo(owner);
  }

  /**
   * Returns the task's result or throws its exception. Off the event dispatch thread the task runs
   * directly, with no dialog.
   */
  public static <T> T runWithProgress(ThrowingSupplier<T> task, String label, Window owner) throws Exception {
    if (!EventQueue.isDispatchThread()) {
      return task.get();
    }
    ProgressDialog dialog = new ProgressDialog(owner, label);
    AtomicReference<T> result = new AtomicReference<>();
    AtomicReference<Throwable> failure = new AtomicReference<>();
    Thread worker = new Thread(() -> {
      try {
        result.set(task.get());
      } catch (Throwable t) {
        failure.set(t);
      } finally {
        // Queued behind setVisible, so the dialog is disposed from inside its own modal loop.
        EventQueue.invokeLater(dialog::dispose);
      }
    }, "progress: " + label);
    worker.start();
    dialog.setVisible(true);
    Throwable t = failure.get();
    if (t instanceof Exception e) {
      throw e;
    } else if (t instanceof Error e) {
      throw e;
    }
    return result.get();
  }
}
