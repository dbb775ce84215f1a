/*
 * Shared move logic for the up and down actions. Each method maps every stored row to its current
 * table instance and moves it one place in the table model. It rebuilds the selection as it goes,
 * with the flag set only on the first row it handles. moveUp walks the list from first to last and
 * moveDown from last to first.
 */
package com.install4j.selector.undo2;

import com.welneria.internal.gui.selector.table.SelectorRow;
import com.welneria.internal.gui.selector.table.SelectorTable;
import com.welneria.internal.gui.selector.table.SelectorTableModel;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewHost;

import java.util.List;

public abstract class MoveRowsAction<E extends SelectorRow> extends RowsAction<E> {
    public MoveRowsAction(List<E> rows, SelectorTable<E> table, ViewActivator viewActivator, String title, ViewHost host) {
        super(rows, table, viewActivator, title, host);
    }

    protected void moveUp() {
        SelectorTable<E> table = getTable();
        SelectorTableModel tableModel = table.getTableModel();
        List<E> rows = getRows();
        int size = rows.size();
        // Goes top to bottom. For example, rows at 3 and 4 moving up become 2 and then 3, so they
        // never swap with each other.
        for (int i = 0; i < size; i++) {
            SelectorRow row = table.getCurrentRow(rows.get(i));
            tableModel.moveUpRow(row);
            // The flag is true only for the first row handled, the top one.
            table.addSelectedRow(row, i == 0);
        }
    }

    protected void moveDown() {
        SelectorTable<E> table = getTable();
        SelectorTableModel tableModel = table.getTableModel();
        List<E> rows = getRows();
        int size = rows.size();
        // bottom-up so that moved rows do not pass each other
        for (int i = size - 1; i >= 0; i--) {
            SelectorRow row = table.getCurrentRow(rows.get(i));
            tableModel.moveDownRow(row);
            // Here the first row handled is the bottom one, so it alone gets the true flag.
            table.addSelectedRow(row, i == size - 1);
        }
    }
}
