/*
 * The base for undoable table commands. It keeps the SelectorTable and passes the title,
 * activator, table, host and busy flag to ViewCommand. The shorter constructor reads the busy flag
 * from host.isBusy() once, when the action is built.
 */
package com.install4j.selector.undo2;

import com.welneria.internal.gui.selector.table.SelectorRow;
import com.welneria.internal.gui.selector.table.SelectorTable;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewCommand;
import com.install4j.selector.ViewHost;

import org.jetbrains.annotations.Nullable;

public abstract class BaseTableAction<E extends SelectorRow> extends ViewCommand {
    private SelectorTable<E> table;

    public BaseTableAction(SelectorTable<E> table, ViewActivator viewActivator, String title, ViewHost host) {
        this(table, viewActivator, title, host, host.isBusy());
    }

    public BaseTableAction(SelectorTable<E> table, ViewActivator viewActivator, String title, ViewHost host, boolean isBusy) {
        super(title, viewActivator, table, host, isBusy);
        this.table = table;
    }

    protected SelectorTable<E> getTable() {
        return table;
    }

    // previous sibling, or the parent for a nested first child
    @Nullable
    protected SelectorRow getPreviousRow(E row) {
        SelectorRow previousSibling = (SelectorRow) row.getPreviousSibling();
        // For example, the first row at top level (level 1) gets null. The first child of a
        // level-1 row is at level 2 and gets that parent.
        if (previousSibling == null && row.getLevel() > 1) {
            previousSibling = (SelectorRow) row.getParent();
        }
        return previousSibling;
    }
}
