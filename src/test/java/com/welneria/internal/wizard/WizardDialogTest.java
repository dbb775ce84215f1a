/*
 * Drives WizardDialog on the event thread with five trivial pages whose validity the tests toggle
 * and whose saves they count. Wizard records every shown step, hides steps named in a set, and can
 * cancel completion when dialogCompleted arrives; the tests check next, back and finish against
 * those records.
 */
package com.welneria.internal.wizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WizardDialogTest {
    static class Page extends WizardStep {
        boolean valid = true;
        int saves;

        Page(WizardContext context, String name) {
            super(context, name);
            initialize();
        }

        @Override
        protected String getTitle() {
            return getName();
        }

        @Override
        protected JPanel createPanel() {
            return new JPanel();
        }

        @Override
        protected void saveSettings() {
            // Counted so the tests can see when the wizard saved a step's settings.
            saves++;
        }

        @Override
        public boolean validateInput() {
            return valid;
        }
    }

    static class Wizard extends WizardDialog {
        final Map<String, Page> pages = new HashMap<>();
        final Set<String> hidden = new HashSet<>();
        final List<String> shown = new ArrayList<>();
        boolean rejectCompletion;

        Wizard() {
            super(null, "test");
            // Each page is registered and then bound under the same step name that registerSteps
            // uses.
            for (String step : List.of("a", "a1", "b", "c", "d")) {
                Page page = new Page(this, step);
                pages.put(step, page);
                registerStep(page);
                bindStep(page, step);
            }
        }

        @Override
        protected void registerSteps() {
            addStep("a", "A");
            addStep("b", "B");
            addStep("c", "C");
            // The a1 step is added as a sub-step of a after c, yet the first test expects next
            // from a to reach a1 before b.
            addSubStep("a", "a1", "A1");
            addStep("d", "D");
        }

        @Override
        public void showStep(String step) {
            shown.add(step);
            super.showStep(step);
        }

        @Override
        protected boolean isStepHidden(String step) {
            return hidden.contains(step);
        }

        @Override
        public void handleEvent(String message) {
            // Cancelling on dialogCompleted lets a test refuse a finish that passed validation.
            if (message.equals("dialogCompleted") && rejectCompletion) {
                cancelCompletion();
            }
        }

        String last() {
            return shown.get(shown.size() - 1);
        }

        @Override protected int getDialogWidth() { return 400; }
        @Override protected int getDialogHeight() { return 300; }
        @Override protected boolean isNavigationEnabled() { return true; }
        @Override protected boolean isIndexShown() { return true; }
    }

    private static void onEdt(Runnable r) throws Exception {
        // Swing objects are built and used on the event thread; invokeAndWait rethrows an
        // assertion failure wrapped in an InvocationTargetException, so it still fails the test.
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    void nextAndBackFollowSubStepsSkipHiddenAndStopOnInvalidInput() throws Exception {
        onEdt(() -> {
            Wizard w = new Wizard();
            w.goToStep("a");
            w.getNavigator().next();
            assertEquals("a1", w.last());
            // Leaving a saves its settings once.
            assertEquals(1, w.pages.get("a").saves);
            assertTrue(w.pages.get("a1").isVisible());

            w.hidden.add("b");
            w.getNavigator().next();
            assertEquals("c", w.last());
            assertTrue(w.isStepAllowed("c"));
            // The current step c is allowed; d, further on, is not.
            assertFalse(w.isStepAllowed("d"));

            w.pages.get("c").valid = false;
            w.getNavigator().next();
            // Invalid input keeps the wizard on c; next shows nothing new.
            assertEquals("c", w.last());

            w.showPreviousPage();
            // Back from c skips the hidden b and returns to a1.
            assertEquals("a1", w.last());
            // The c step is expected to have been saved exactly once across the refused next and
            // the back move.
            assertEquals(1, w.pages.get("c").saves);
            w.dispose();
        });
    }

    @Test
    void finishRunsCompletionUnlessCancelledOrInvalid() throws Exception {
        onEdt(() -> {
            Wizard w = new Wizard();
            w.goToStep("a");
            w.pages.get("a").valid = false;
            w.finish();
            // Invalid input stops finish before any step is shown.
            assertEquals(List.of("a"), w.shown);

            w.pages.get("a").valid = true;
            w.rejectCompletion = true;
            w.finish();
            assertEquals(List.of("a"), w.shown);

            w.rejectCompletion = false;
            w.finish();
            // An accepted finish is expected to end on step c.
            assertEquals("c", w.last());
            w.dispose();
        });
    }
}
