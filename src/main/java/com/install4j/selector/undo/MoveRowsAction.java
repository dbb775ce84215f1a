package com.install4j.selector.undo;

import com.welneria.internal.gui.selector.list.SelectorList;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewHost;

import javax.swing.JComponent;

public abstract class MoveRowsAction<E> extends IndexedAction<E> {
    public MoveRowsAction(int[] indices, SelectorList<E> selector, ViewActivator viewActivator, JComponent editComponent, String name, ViewHost context) {
        super(indices, selector, viewActivator, editComponent, name, context);
    }

    // Moves each row at index + offset one position towards the start and selects it.
    protected void shiftRowsBack(int offset) {
        SelectorList selector = this.getSelector();
        int[] indices = this.getIndices();
        // Runs from the first row, the mirror image of shiftRowsForward.
        for (int i = 0; i < indices.length; ++i) {
            Object item = selector.removeItem(indices[i] + offset);
            selector.insertItem(item, indices[i] + offset - 1);
            selector.selectItem(indices[i] + offset - 1, i == 0);
        }
    }

    // Moves each row at index + offset one position towards the end and selects it.
    protected void shiftRowsForward(int offset) {
        SelectorList selector = this.getSelector();
        int[] indices = this.getIndices();
        // Runs from the last row so that adjacent rows work. For [a b c d e] with {2,3} this gives
        // [a b e c d]; ascending order would give [a b d e c].
        for (int i = indices.length - 1; i >= 0; --i) {
            Object item = selector.removeItem(indices[i] + offset);
            selector.insertItem(item, indices[i] + offset + 1);
            selector.selectItem(indices[i] + offset + 1, i == indices.length - 1);
        }
    }
}
