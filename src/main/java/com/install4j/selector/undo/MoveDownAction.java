/*
 * Undo action for moving items down by one place. Redo moves the item at each recorded index
 * forward by one. Undo takes the rows now at index + 1 and moves them back to their recorded
 * indices.
 */
package com.install4j.selector.undo;

import com.welneria.internal.gui.selector.list.SelectorList;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewHost;

import javax.swing.JComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class MoveDownAction<E> extends MoveRowsAction<E> {
    public MoveDownAction(int[] indices, SelectorList<E> selector, ViewActivator viewActivator, JComponent editComponent, String name, ViewHost context) {
        super(indices, selector, viewActivator, editComponent, name, context);
    }

    @Override
    protected void doUndo() throws CannotUndoException {
        this.shiftRowsBack(1);
    }

    @Override
    protected void doRedo() throws CannotRedoException {
        this.shiftRowsForward(0);
    }
}
