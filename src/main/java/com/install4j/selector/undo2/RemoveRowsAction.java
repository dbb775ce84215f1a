/*
 * An undoable removal of rows whose parent and index were captured as RowPosition entries. Redo
 * removes the rows in list order and selects the row before each one. Undo puts them back at their
 * stored indexes in reverse list order.
 */
package com.install4j.selector.undo2;

import com.welneria.internal.gui.selector.table.SelectorRow;
import com.welneria.internal.gui.selector.table.SelectorTable;
import com.welneria.internal.gui.selector.table.SelectorTableModel;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewHost;

import java.util.List;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class RemoveRowsAction<E extends SelectorRow> extends BaseTableAction<E> {
    private List<SelectorTable.RowPosition<E>> removedRows;

    public RemoveRowsAction(List<SelectorTable.RowPosition<E>> removedRows, SelectorTable<E> table, ViewActivator viewActivator, String title, ViewHost host) {
        super(table, viewActivator, title, host);
        this.removedRows = removedRows;
    }

    @Override
    protected void doUndo() throws CannotUndoException {
        SelectorTable<E> table = getTable();
        SelectorTableModel tableModel = table.getTableModel();
        // re-insert in reverse order so that the stored indices stay valid
        for (int i = removedRows.size() - 1; i >= 0; i--) {
            SelectorTable.RowPosition<E> position = removedRows.get(i);
            E row = position.getRow();
            tableModel.addRow(position.getParent(), position.getIndex(), row);
            // The last list entry is put back first, so it alone gets the true flag.
            table.addSelectedRow(row, i == removedRows.size() - 1);
        }
    }

    @Override
    protected void doRedo() throws CannotRedoException {
        SelectorTable<E> table = getTable();
        SelectorTableModel tableModel = table.getTableModel();
        for (SelectorTable.RowPosition<E> removedRow : removedRows) {
            // The previous row is computed before removal, while the row's links are still intact.
            // findRow then maps it to the table's row. For the first top-level row getPreviousRow
            // gives null.
            SelectorRow previousRow = table.findRow(getPreviousRow(removedRow.getRow()));
            tableModel.removeRow(removedRow.getRow());
            table.selectRow(previousRow);
        }
    }
}
