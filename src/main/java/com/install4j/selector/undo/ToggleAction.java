/*
 * Undo action for setting a state flag on several items at once. Redo applies the stored value to
 * every recorded index, and undo applies its negation.
 */
package com.install4j.selector.undo;

import com.welneria.internal.gui.selector.list.SelectorList;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewHost;

import javax.swing.JComponent;

public class ToggleAction<E> extends IndexedAction<E> {
    private boolean value;

    public ToggleAction(int[] indices, boolean value, SelectorList<E> selector, ViewActivator viewActivator, JComponent editComponent, String name, ViewHost context) {
        super(indices, selector, viewActivator, editComponent, name, context);
        this.value = value;
    }

    @Override
    protected void doUndo() {
        // Example: with value true, undo sets false on every recorded index and redo sets true
        // again.
        this.applyFlag(!this.value);
    }

    @Override
    protected void doRedo() {
        this.applyFlag(this.value);
    }

    private void applyFlag(boolean flag) {
        this.getSelector().setItemsState(this.getIndices(), flag);
    }
}
