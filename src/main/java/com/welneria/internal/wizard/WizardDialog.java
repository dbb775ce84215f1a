package com.welneria.internal.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Main window of a wizard: the step index on the left and the page of the current step. Steps
 * and sub-steps come from registerSteps; hidden steps are skipped by Back, Next and the index.
 */
public abstract class WizardDialog extends JFrame implements WizardContext {
    private final WizardContext parentContext;
    private final List<String> steps = new ArrayList<>();
    private final Map<String, String> titles = new HashMap<>();
    private final Map<String, String> parents = new HashMap<>();
    private final Map<String, WizardStep> boundPages = new HashMap<>();
    private final Map<String, JLabel> indexLabels = new LinkedHashMap<>();
    private final CardLayout cards = new CardLayout();
    private final JPanel pageArea = new JPanel(cards);
    private final JPanel indexPanel = new JPanel(new MigLayout("wrap, insets 15", "[]", ""));
    private final Navigator navigator = new Navigator();

    private String activeStep;
    private WizardStep currentPage;
    private int furthestStep = -1;
    private boolean completionCancelled;
    /**
     * Set while the window is being quit; canClose is then not asked again.
     */
    protected boolean quitting;

    protected WizardDialog(WizardContext parentContext, String title) {
        super(title);
        this.parentContext = parentContext;
        indexPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, UIManager.getColor("Separator.foreground")));
        getContentPane().add(indexPanel, BorderLayout.WEST);
        getContentPane().add(pageArea, BorderLayout.CENTER);
        registerSteps();
        for (String step : steps) {
            JLabel label = new JLabel(titles.get(step));
            label.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    jumpTo(step);
                }
            });
            indexLabels.put(step, label);
            indexPanel.add(label, parents.containsKey(step) ? "gapleft 15" : "");
        }
    }

    protected abstract void registerSteps();

    protected abstract int getDialogWidth();

    protected abstract int getDialogHeight();

    protected abstract boolean isNavigationEnabled();

    protected abstract boolean isIndexShown();

    protected void addStep(String step, String title) {
        steps.add(step);
        titles.put(step, title);
    }

    /**
     * The sub-step goes after the parent's existing sub-steps.
     */
    protected void addSubStep(String parent, String step, String title) {
        int pos = steps.indexOf(parent) + 1;
        while (pos < steps.size() && parent.equals(parents.get(steps.get(pos)))) {
            pos++;
        }
        steps.add(pos, step);
        titles.put(step, title);
        parents.put(step, parent);
    }

    protected void registerStep(WizardStep page) {
        pageArea.add(page, page.getName());
    }

    protected void bindStep(WizardStep page, String step) {
        boundPages.put(step, page);
        page.stepId = step;
    }

    protected boolean isStepHidden(String step) {
        return false;
    }

    /**
     * A step can be chosen in the index once the wizard has reached it.
     */
    public boolean isStepAllowed(String step) {
        int pos = steps.indexOf(step);
        return pos >= 0 && pos <= furthestStep;
    }

    protected String getNextStep(String step) {
        for (int i = steps.indexOf(step) + 1; i < steps.size(); i++) {
            if (!isStepHidden(steps.get(i))) {
                return steps.get(i);
            }
        }
        return null;
    }

    protected String getPreviousStep(String step) {
        for (int i = steps.indexOf(step) - 1; i >= 0; i--) {
            if (!isStepHidden(steps.get(i))) {
                return steps.get(i);
            }
        }
        return null;
    }

    protected void saveCurrentPage() {
        if (currentPage != null) {
            currentPage.saveSettings();
        }
    }

    /**
     * Validates the pages of the shown steps in index order and stops at the first failure.
     */
    protected boolean validateSteps() {
        for (String step : steps) {
            WizardStep page = boundPages.get(step);
            if (page != null && !isStepHidden(step) && !page.validateInput()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Saves the page on display and shows the step; the step already shown is left as it is.
     */
    @Override
    public void goToStep(String step) {
        if (step.equals(activeStep)) {
            return;
        }
        saveCurrentPage();
        activeStep = step;
        furthestStep = Math.max(furthestStep, steps.indexOf(step));
        showStep(step);
        navigator.refresh();
    }

    /**
     * Called once the wizard moved to the step: the page bound to it is refreshed, which shows it.
     */
    public void showStep(String step) {
        WizardStep page = boundPages.get(step);
        if (page != null) {
            page.refresh();
        }
    }

    @Override
    public void displayStep(WizardStep page) {
        currentPage = page;
        cards.show(pageArea, page.getName());
    }

    @Override
    public void showPreviousPage() {
        String previous = activeStep == null ? null : getPreviousStep(activeStep);
        if (previous != null) {
            goToStep(previous);
        }
    }

    private void next() {
        if (currentPage != null && !currentPage.validateInput()) {
            return;
        }
        String next = activeStep == null ? null : getNextStep(activeStep);
        if (next != null) {
            goToStep(next);
        }
    }

    private void jumpTo(String step) {
        if (!isNavigationEnabled() || !isStepAllowed(step) || isStepHidden(step) || step.equals(activeStep)) {
            return;
        }
        if (steps.indexOf(step) > steps.indexOf(activeStep) && currentPage != null && !currentPage.validateInput()) {
            return;
        }
        goToStep(step);
    }

    /**
     * Validates and saves the current page, then announces "dialogCompleted". Unless a handler
     * cancels, the wizard goes on to the step before the closing one, which carries out the work.
     */
    @Override
    public void finish() {
        if (currentPage != null) {
            if (!currentPage.validateInput()) {
                return;
            }
            currentPage.saveSettings();
        }
        completionCancelled = false;
        handleEvent("dialogCompleted");
        if (!completionCancelled) {
            String last = null;
            for (String step : steps) {
                if (!isStepHidden(step)) {
                    last = step;
                }
            }
            String target = last == null ? null : getPreviousStep(last);
            if (target != null) {
                goToStep(target);
            }
        }
    }

    public void cancelCompletion() {
        completionCancelled = true;
    }

    @Override
    public void handleEvent(String message) {
    }

    public boolean canClose() {
        return true;
    }

    @Override
    public void quit() {
        if (quitting || canClose()) {
            quitting = true;
            exitApplication();
        }
    }

    protected void exitApplication() {
        dispose();
    }

    @Override
    public Navigator getNavigator() {
        return navigator;
    }

    protected void setUpWindow() {
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                quit();
            }
        });
        indexPanel.setVisible(isIndexShown());
        setSize(getDialogWidth(), getDialogHeight());
    }

    /**
     * Sets the window up, opens it on the first step unless a step is already shown.
     */
    public void show(Window owner, List<? extends Image> icons) {
        setUpWindow();
        if (icons != null) {
            setIconImages(icons);
        }
        setLocationRelativeTo(owner != null ? owner : parentContext instanceof Window w ? w : null);
        if (activeStep == null && !steps.isEmpty()) {
            goToStep(steps.get(0));
        }
        setVisible(true);
    }

    public class Navigator {
        /**
         * Moves on from the current step; callable from any thread.
         */
        public void next() {
            if (SwingUtilities.isEventDispatchThread()) {
                WizardDialog.this.next();
            } else {
                SwingUtilities.invokeLater(WizardDialog.this::next);
            }
        }

        /**
         * Updates the index: hidden steps vanish, the current step is bold and reached steps can be
         * clicked.
         */
        public void refresh() {
            for (Map.Entry<String, JLabel> entry : indexLabels.entrySet()) {
                String step = entry.getKey();
                JLabel label = entry.getValue();
                label.setVisible(!isStepHidden(step));
                label.setFont(label.getFont().deriveFont(step.equals(activeStep) ? Font.BOLD : Font.PLAIN));
                boolean allowed = isStepAllowed(step);
                label.setEnabled(allowed);
                label.setCursor(allowed && isNavigationEnabled() ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
            }
            indexPanel.revalidate();
            indexPanel.repaint();
        }
    }
}
