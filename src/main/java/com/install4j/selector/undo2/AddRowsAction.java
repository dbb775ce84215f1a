/*
 * An undoable insertion of several rows under one parent. Undo maps the stored rows to their
 * current instances and removes them. Redo finds the parent again and appends the stored rows in
 * list order. The first row selects with flag true and the rest are added with false.
 */
package com.install4j.selector.undo2;

import com.welneria.internal.gui.selector.table.SelectorRow;
import com.welneria.internal.gui.selector.table.SelectorTable;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewHost;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.RootExpandableRow;

import java.util.List;

public class AddRowsAction<E extends SelectorRow> extends RowsAction<E> {
    private ExpandableRow parentRow;

    public AddRowsAction(List<E> rows, ExpandableRow parentRow, SelectorTable<E> table, ViewActivator viewActivator, String name, ViewHost host, boolean isBusy) {
        super(rows, table, viewActivator, name, host, isBusy);
        this.parentRow = parentRow;
    }

    @Override
    protected void doUndo() {
        SelectorTable<E> table = getTable();
        List<E> rows = getRows();
        table.removeRows(rows);
        table.rowsChanged();
    }

    @Override
    protected void doRedo() {
        ExpandableRow parentRow = resolveParentRow();
        SelectorTable<E> table = getTable();
        // Uses the raw stored rows rather than getRows, because after undo the rows are no longer
        // in the table to be looked up.
        List<E> rows = getStoredRows();
        for (int i = 0; i < rows.size(); i++) {
            E row = rows.get(i);
            // Rows are always appended at the end of the parent, not at any earlier position.
            table.getTableModel().addRow(parentRow, row);
            table.addSelectedRow(row, i == 0);
        }
    }

    /**
     * A root row is used as it is. Any other parent is looked up through getCurrentRow with a cast
     * to E, so a non-root parent must be of the row type E.
     */
    private ExpandableRow resolveParentRow() {
        if (parentRow instanceof RootExpandableRow) {
            return parentRow;
        } else {
            return getTable().getCurrentRow((E) parentRow);
        }
    }
}
