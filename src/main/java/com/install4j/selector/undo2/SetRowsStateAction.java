/*
 * An undoable switch of the enabled state on a set of rows. Redo applies enabled and undo applies
 * its negation. Both go through applyState, which turns the rows into row indexes for
 * table.setRowsState.
 */
package com.install4j.selector.undo2;

import com.welneria.internal.gui.selector.table.SelectorRow;
import com.welneria.internal.gui.selector.table.SelectorTable;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewHost;

import java.util.List;

/**
 * Undo applies the opposite of enabled to every row, so it assumes all rows held that opposite
 * state before the action.
 */
public class SetRowsStateAction<E extends SelectorRow> extends RowsAction<E> {
    /**
     * The state that redo applies.
     */
    private boolean enabled;

    public SetRowsStateAction(List<E> rows, boolean enabled, SelectorTable<E> table, ViewActivator viewActivator, String title, ViewHost host) {
        super(rows, table, viewActivator, title, host);
        this.enabled = enabled;
    }

    @Override
    protected void doUndo() {
        applyState(!enabled);
    }

    @Override
    protected void doRedo() {
        applyState(enabled);
    }

    /**
     * The parameter hides the field, so the negated value from doUndo is the one passed to
     * setRowsState.
     */
    private void applyState(boolean enabled) {
        SelectorTable<E> table = getTable();
        List<E> rows = getRows();
        int[] viewRows = new int[rows.size()];
        for (int i = 0; i < viewRows.length; i++) {
            E row = table.getCurrentRow(rows.get(i));
            // Builds one index per row, in list order, from the row's current instance.
            viewRows[i] = table.getRowIndex(row);
        }
        table.setRowsState(viewRows, enabled);
    }
}
