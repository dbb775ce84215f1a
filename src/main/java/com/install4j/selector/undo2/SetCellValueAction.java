/*
 * An undoable edit of one cell with string values. Undo writes the old value and redo writes the
 * new one, both through setCellValue, which also selects the row.
 */
package com.install4j.selector.undo2;

import com.welneria.internal.gui.selector.table.SelectorColumn;
import com.welneria.internal.gui.selector.table.SelectorRow;
import com.welneria.internal.gui.selector.table.SelectorTable;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewHost;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class SetCellValueAction<E extends SelectorRow> extends BaseTableAction<E> {
    private E row;
    private SelectorColumn column;
    private String oldValue;
    private String newValue;

    public SetCellValueAction(E row, SelectorColumn column, String oldValue, String newValue, SelectorTable<E> table, ViewActivator viewActivator, String title, ViewHost host) {
        super(table, viewActivator, title, host);
        this.row = row;
        this.column = column;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    @Override
    protected void doUndo() throws CannotUndoException {
        setCellValue(oldValue);
    }

    @Override
    protected void doRedo() throws CannotRedoException {
        setCellValue(newValue);
    }

    private void setCellValue(String value) {
        SelectorTable<E> table = getTable();
        // The stored row may not be the instance the table holds now, so it is looked up again.
        SelectorRow currentRow = table.getCurrentRow(row);

        // The column index is looked up from the column object on each call rather than stored.
        currentRow.setValueAt(value, table.getColumnIndex(column));
        // Writing to the row alone does not notify the model's listeners. This event tells views
        // to repaint that one cell.
        table.getTableModel().fireTableCellUpdated(table.getRowIndex(currentRow), table.getColumnIndex(column));
        table.selectRow(currentRow);
    }
}
