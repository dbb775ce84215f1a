/*
 * A view host for tests that logs refreshes and activations in call order and owns the UndoManager
 * used by the tests.
 */
package com.install4j.selector;

import com.welneria.internal.gui.view.ViewSelectorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * View host for tests that logs refreshes and activations in order.
 */
public class RecordingHost implements ViewHost {
    /**
     * The entries are "refresh", "activate" from the activator, and "activate " followed by the
     * item.
     */
    public final List<String> log = new ArrayList<>();
    private final UndoManager undoManager = new UndoManager();
    /**
     * This value is only stored and returned, and tests set it to see how the code under test
     * reacts through isBusy.
     */
    private boolean busy;

    public ViewActivator activator() {
        return () -> log.add("activate");
    }

    @Override
    public void refresh() {
        log.add("refresh");
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    @Override
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public UndoManager getUndoManager() {
        return undoManager;
    }

    @Override
    public void activateItem(ViewSelectorItem item) {
        log.add("activate " + item);
    }
}
