/*
 * Selector table that mirrors its own row changes into undo history. Each item hook first lets the
 * base table act, then posts the matching action through an ActionPoster built in initTable. The
 * default provider returns null, so nothing is recorded unless a subclass overrides
 * createProvider.
 */
package com.install4j.selector;

import com.welneria.internal.gui.selector.table.SelectorTable;
import com.welneria.internal.gui.selector.table.SelectorRow;

import java.awt.Component;
import java.util.List;

public abstract class ViewSelectorTable<E extends SelectorRow> extends SelectorTable<E> {
    private ViewHost context;
    private ActionPoster<E> poster;

    public ViewSelectorTable(Component editComponent, ViewHost context) {
        super(editComponent);
        this.context = context;
    }

    @Override
    protected void initTable() {
        // The poster is built before super.initTable so it already exists for any hook the base
        // initialisation fires; createProvider is called only here, once.
        this.poster = new ActionPoster<>(this, this.context, this.createProvider());
        super.initTable();
    }

    public ViewActivatorProvider createProvider() {
        return () -> null;
    }

    /**
     * Lets callers post edits the hooks below do not cover, such as adds and cell replacements.
     */
    public ActionPoster<E> getPoster() {
        return this.poster;
    }

    @Override
    protected void itemsStateChanged(List<E> items, boolean currentValue) {
        // The base table handles the change first, so the action is posted only after the table
        // has applied it.
        super.itemsStateChanged(items, currentValue);
        this.poster.postUpdate(items, currentValue);
    }

    @Override
    protected void itemsRemoved(List<SelectorTable.RowPosition<E>> removedPositions) {
        super.itemsRemoved(removedPositions);
        this.poster.postRemove(removedPositions);
    }

    @Override
    protected void itemsMovedUp(List<E> rows) {
        super.itemsMovedUp(rows);
        this.poster.postMoveUp(rows);
    }

    @Override
    protected void itemsMovedDown(List<E> items) {
        super.itemsMovedDown(items);
        this.poster.postMoveDown(items);
    }
}
