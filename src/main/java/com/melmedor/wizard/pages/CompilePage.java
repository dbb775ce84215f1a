/*
 * Wizard page that runs the compile on a CompilerThread and shows its progress. startCompile
 * resets the progress and starts a new thread with this page as its progress listener, and
 * animateProgress receives a status text and a fraction and walks the bar up in small steps.
 * Cancel asks the thread to stop and returns to the previous page only if cancel reports success,
 * while the other navigation buttons are hidden. showCompileError shows a failure message in a
 * dialog.
 */
package com.melmedor.wizard.pages;

import com.welneria.internal.gui.InfoLabel;
import com.melmedor.MelmeDorApplication;
import com.melmedor.MelmeDorIcons;
import com.melmedor.gui.CompilerThread;
import com.melmedor.gui.MainWizard;
import com.melmedor.gui.ProjectHostBase;
import com.install4j.core.ProgressInfo;
import com.install4j.core.ProgressListener;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class CompilePage extends ProjectHostBase implements ProgressListener {

  private static final String className = CompilePage.class.getName();
  private static final int PROGRESS_MAX = 1000;
  /**
   * Fraction added per animation step. With a 12 ms pause per step, going from 0 to 0.5 takes
   * about 40 steps, roughly half a second.
   */
  private static final float PROGRESS_STEP = 0.0125f;

  private JProgressBar progressBar;
  private JLabel statusLabel;
  private CompilerThread compileThread;
  /**
   * Last fraction passed to animateProgress, which the bar shows as value * 100 on its 0 to 100
   * range.
   */
  private float progressValue;

  public CompilePage(MainWizard mainWizard) {
    super(mainWizard, className);

    initialize();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == cancelButton) {
      // compileThread is assigned only in startCompile, which must have run before Cancel is
      // pressed.
      if (compileThread.cancel()) {
        getWizard().showPreviousPage();
      }
    } else {
      super.actionPerformed(e);
    }
  }

  @Override
  public void animateProgress(String status, final float progress) {
    statusLabel.setText(status);
    // move the bar in small steps from the last value up to the new one
    float v = progressValue;
    while (v <= progress) {
      final float value = v;
      // Each bar update is posted to the event dispatch thread, while the sleep blocks the calling
      // thread.
      SwingUtilities.invokeLater(() -> progressBar.setValue((int) (value * 100.0F)));
      try {
        Thread.sleep(12);
      } catch (InterruptedException ignored) {
      }
      v += PROGRESS_STEP;
    }
    // This is stored even when it is lower than before. A smaller fraction skips the loop, and the
    // next animation starts from it.
    progressValue = progress;
  }

  @Override
  public void addProgressInfo(ProgressInfo progressInfo) {
  }

  @Override
  public void beginAction(String action) {
  }

  @Override
  public void beginComponent(String component) {
  }

  @Override
  public void finishProgress() {
  }

  @Override
  public void setLength(int length) {
  }

  public void showCompileError(String message) {
    MelmeDorIcons.showMessage(getOwnerWindow(), "Compile error", message, JOptionPane.ERROR_MESSAGE);
  }


  @Override
  protected String getTitle() {
    return "Compiling executable";
  }

  public void startCompile() {
    progressValue = 0;
    compileThread = new CompilerThread(this);
    compileThread.start();
  }

  @Override
  protected void createComponents() {
    super.createComponents();
    backButton.setVisible(false);
    nextButton.setVisible(false);
    finishButton.setVisible(false);

    // Horizontal bar, range 0 to 100.
    progressBar = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);

    statusLabel = new JLabel("test status");
  }

  @Override
  protected JPanel createPanel() {
    JPanel contentPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][][]"));

    contentPanel.add(new InfoLabel(
        "The executable for your " + MelmeDorApplication.APP_NAME +
            " project is being compiled." +
            "Clicking [Cancel] stops the compilation process and displays the previous step."
            + "\n\n"
    ), "growx");
    contentPanel.add(statusLabel);
    contentPanel.add(progressBar, "growx");
    return contentPanel;
  }
}
