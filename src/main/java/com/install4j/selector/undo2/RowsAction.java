/*
 * The base for actions that work on a list of rows. It keeps the list given at construction and
 * hands it out in two ways. getStoredRows returns the raw list. getRows maps each entry through
 * table.getCurrentRow, so actions work on the instances the table holds now. setRows replaces the
 * list.
 */
package com.install4j.selector.undo2;

import com.welneria.internal.gui.selector.table.SelectorRow;
import com.welneria.internal.gui.selector.table.SelectorTable;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewHost;

import java.util.List;
import java.util.stream.Collectors;

public abstract class RowsAction<E extends SelectorRow> extends BaseTableAction<E> {
    private List<E> rows;

    public RowsAction(List<E> rows, SelectorTable<E> table, ViewActivator viewActivator, String title, ViewHost host) {
        this(rows, table, viewActivator, title, host, host.isBusy());
    }

    public RowsAction(List<E> rows, SelectorTable<E> table, ViewActivator viewActivator, String title, ViewHost host, boolean isBusy) {
        super(table, viewActivator, title, host, isBusy);
        this.rows = rows;
    }

    // stored rows resolved to their current instances in the table
    protected List<E> getRows() {
        SelectorTable<E> table = getTable();
        // Builds a new list on each call, keeping the order of the stored list.
        return rows.stream().map(table::getCurrentRow).collect(Collectors.toList());
    }

    protected List<E> getStoredRows() {
        return rows;
    }

    public void setRows(List<E> rows) {
        this.rows = rows;
    }

    /**
     * Removes the rows after mapping them to their current instances.
     */
    protected void removeRows() {
        getTable().removeRows(getRows());
    }
}
