/*
 * Turns finished edits on a selector table into undo actions. Each post method asks the provider
 * for a new view activator. If it gets one, it builds the matching action, takes the action's
 * display name from the table and hands the action to the host's undo manager. When the provider
 * returns null, the edit is not recorded at all. The table, host and provider are fixed at
 * construction and shared by every post call.
 */
package com.install4j.selector;

import com.welneria.internal.gui.selector.table.SelectorColumn;
import com.welneria.internal.gui.selector.table.SelectorTable;
import com.welneria.internal.gui.selector.table.SelectorRow;
import com.install4j.selector.undo2.AddRowAction;
import com.install4j.selector.undo2.RemoveRowsAction;
import com.install4j.selector.undo2.SetCellValueAction;
import com.install4j.selector.undo2.SetRowsStateAction;
import com.install4j.selector.undo2.MoveDownAction;
import com.install4j.selector.undo2.MoveUpAction;

import java.util.List;
import java.util.stream.Collectors;

public class ActionPoster<E extends SelectorRow> {
    private SelectorTable<E> table;
    /**
     * Consulted once per post call, not once at construction, so each action gets the activator
     * the provider yields at the moment of that edit.
     */
    private ViewActivatorProvider provider;
    private ViewHost context;

    public ActionPoster(SelectorTable<E> table, ViewHost context, ViewActivatorProvider provider) {
        this.table = table;
        this.context = context;
        this.provider = provider;
    }

    public void postAdd(E newRow) {
        ViewActivator activator = this.currentActivator();
        // A null activator drops the edit: no action is built and the undo manager is not touched.
        if (activator != null) {
            this.context.getUndoManager().addAction(new AddRowAction(newRow, this.table, activator, this.table.getAddActionName(newRow), this.context));
        }
    }

    /**
     * The action name is built from the row count and the rows taken from the positions.
     */
    public void postRemove(List<SelectorTable.RowPosition<E>> removedPositions) {
        ViewActivator activator = this.currentActivator();
        if (activator != null) {
            this.context.getUndoManager().addAction(new RemoveRowsAction(removedPositions, this.table, activator,
                    this.table.getRemoveActionName(removedPositions.size(), removedPositions.stream().map(p -> p.getRow()).collect(Collectors.toList())), this.context));
        }
    }

    public void postMoveUp(List<E> rows) {
        ViewActivator activator = this.currentActivator();
        if (activator != null) {
            this.context.getUndoManager().addAction(new MoveUpAction(rows, this.table, activator, this.table.getMoveUpActionName(rows.size(), rows), this.context));
        }
    }

    public void postMoveDown(List<E> items) {
        ViewActivator activator = this.currentActivator();
        if (activator != null) {
            this.context.getUndoManager().addAction(new MoveDownAction(items, this.table, activator, this.table.getMoveDownActionName(items.size(), items), this.context));
        }
    }

    /**
     * Both the old and new cell text go into the action so it can switch between them; the action
     * name depends only on the column, not on the row.
     */
    public void postReplace(E row, SelectorColumn column, String oldValue, String newValue) {
        ViewActivator activator = this.currentActivator();
        if (activator != null) {
            this.context.getUndoManager().addAction(new SetCellValueAction(row, column, oldValue, newValue, this.table, activator, this.table.getEditActionName(column), this.context));
        }
    }

    public void postUpdate(List<E> items, boolean currentValue) {
        ViewActivator activator = this.currentActivator();
        if (activator != null) {
            // The same flag picks the name and goes into the action: true uses the set-state name,
            // false the clear-state name, each given the item count and the items.
            this.context.getUndoManager().addAction(new SetRowsStateAction(items, currentValue, this.table, activator,
                    currentValue ? this.table.getSetStateActionName(items.size(), items) : this.table.getClearStateActionName(items.size(), items), this.context));
        }
    }

    /**
     * Every post method calls this afresh, so no activator is cached or shared between two
     * recorded actions.
     */
    private ViewActivator currentActivator() {
        return this.provider.createViewActivator();
    }
}
