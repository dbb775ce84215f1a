/*
 * An undoable insertion of one row into a tree table. The constructor records the row's parent and
 * its child index at that moment, so the action must be built after the row is already in the
 * tree. Undo removes the row and selects the row before it. Redo puts the row back at the recorded
 * index and selects it.
 */
package com.install4j.selector.undo2;

import com.welneria.internal.gui.selector.table.SelectorRow;
import com.welneria.internal.gui.selector.table.SelectorTable;
import com.welneria.internal.gui.selector.table.SelectorTableModel;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewHost;
import com.jidesoft.grid.ExpandableRow;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class AddRowAction<E extends SelectorRow> extends BaseTableAction<E> {
    private E row;
    private final int index;
    private final ExpandableRow parentRow;

    public AddRowAction(E row, SelectorTable<E> table, ViewActivator viewActivator, String title, ViewHost host) {
        super(table, viewActivator, title, host);
        // Calls row.getParent() directly, so the row must already have a parent, or this throws
        // NullPointerException.
        this.index = row.getParent().getChildIndex(row);
        this.row = row;
        this.parentRow = (ExpandableRow) row.getParent();
    }

    @Override
    protected void doUndo() throws CannotUndoException {
        SelectorTableModel tableModel = getTable().getTableModel();
        // The previous row is taken before removal, while the row's sibling and parent links are
        // still in place.
        SelectorRow previousRow = getPreviousRow(row);
        tableModel.removeRow(row);
        getTable().getTreeTable().setSelectedRow(previousRow);
    }

    @Override
    protected void doRedo() throws CannotRedoException {
        SelectorTableModel tableModel = getTable().getTableModel();
        // re-insert at the original position, appending when it was the last child
        if (index == parentRow.getChildrenCount()) {
            tableModel.addRow(parentRow, row);
        } else {
            tableModel.addRow(parentRow, index, row);
        }
        getTable().getTreeTable().setSelectedRow(row);
    }
}
