/*
 * Action whose redo removes the items at the recorded indices and whose undo puts the stored items
 * back at those indices. With ascending indices, removal runs from the last index down, so each
 * removal leaves the positions still to be removed unchanged. Reinsertion runs upward, so each
 * index is valid once the items before it are back.
 */
package com.install4j.selector.undo;

import com.welneria.internal.gui.selector.list.SelectorList;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewHost;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ReorderAction<E> extends IndexedAction<E> {
    /**
     * Paired with the indices by position: items.get(i) belongs at indices[i].
     */
    private List<E> items;

    public ReorderAction(int[] indices, List<E> items, SelectorList<E> selector, ViewActivator viewActivator, JComponent editComponent, String name, ViewHost context) {
        super(indices, selector, viewActivator, editComponent, name, context);
        this.items = items;
    }

    @Override
    protected void doUndo() throws CannotUndoException {
        SelectorList<E> selector = this.getSelector();
        int[] indices = this.getIndices();
        for (int i = 0; i < indices.length; ++i) {
            selector.insertItem(this.items.get(i), indices[i]);
            selector.selectItem(indices[i], i == 0);
        }
    }

    @Override
    protected void doRedo() throws CannotRedoException {
        SelectorList<E> selector = this.getSelector();
        int[] indices = this.getIndices();
        for (int i = indices.length - 1; i >= 0; --i) {
            selector.removeItem(indices[i]);
            // Math.min keeps the selection inside the list: removing index 4 from 5 items leaves
            // 4, so index 3 is selected.
            selector.selectItem(Math.min(indices[i], selector.getItemCount() - 1), true);
        }
    }
}
