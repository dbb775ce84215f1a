/*
 * An undoable move of rows one step up. Redo moves them up and undo moves them back down, both
 * through MoveRowsAction.
 */
package com.install4j.selector.undo2;

import com.welneria.internal.gui.selector.table.SelectorRow;
import com.welneria.internal.gui.selector.table.SelectorTable;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewHost;

import java.util.List;

public class MoveUpAction<E extends SelectorRow> extends MoveRowsAction<E> {
    public MoveUpAction(List<E> rows, SelectorTable<E> table, ViewActivator viewActivator, String title, ViewHost host) {
        super(rows, table, viewActivator, title, host);
    }

    @Override
    protected void doUndo() {
        moveDown();
    }

    @Override
    protected void doRedo() {
        moveUp();
    }
}
