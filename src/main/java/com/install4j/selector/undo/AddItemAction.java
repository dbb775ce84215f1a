/*
 * Undo action for appending one item to a selector list. The constructor records the index of the
 * current last item, so the action must be built after the item was added. Undo removes that index
 * and selects the item before it; redo appends the item again and selects it.
 */
package com.install4j.selector.undo;

import com.welneria.internal.gui.selector.list.SelectorList;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewHost;

import javax.swing.JComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.jetbrains.annotations.NotNull;

public class AddItemAction<E> extends SelectorAction<E> {
    private E item;
    private final int lastIndex;

    public AddItemAction(@NotNull E item, @NotNull SelectorList<E> selector, @NotNull ViewActivator viewActivator, @NotNull JComponent editComponent, @NotNull String name, @NotNull ViewHost context) {
        super(selector, viewActivator, editComponent, name, context);
        this.item = item;
        // Example: with 4 items after the add, lastIndex is 3, so undo removes index 3 and selects
        // index 2.
        this.lastIndex = selector.getItemCount() - 1;
    }

    @Override
    protected void doUndo() throws CannotUndoException {
        SelectorList<E> selector = this.getSelector();
        selector.removeItem(this.lastIndex);
        // When the added item was the only one, lastIndex is 0 and selectItem receives -1.
        selector.selectItem(this.lastIndex - 1, true);
    }

    @Override
    protected void doRedo() throws CannotRedoException {
        SelectorList<E> selector = this.getSelector();
        selector.addItem(this.item);
        selector.selectItem(this.lastIndex, true);
    }
}
