package com.install4j.selector;

import javax.swing.JComponent;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable change of a view. Undo and redo first activate the view that was edited, then apply the
 * change and finally call afterChange. An action created while the host is busy is not significant,
 * so the undo manager undoes and redoes it together with the significant action before it.
 */
public abstract class ViewCommand extends AbstractUndoableEdit {
    private final String name;
    private final ViewActivator viewActivator;
    private final JComponent editComponent;
    private final ViewHost host;
    private final boolean busy;

    public ViewCommand(String name, ViewActivator viewActivator, JComponent editComponent, ViewHost host) {
        this(name, viewActivator, editComponent, host, host.isBusy());
    }

    public ViewCommand(String name, ViewActivator viewActivator, JComponent editComponent, ViewHost host, boolean busy) {
        this.name = name;
        this.viewActivator = viewActivator;
        this.editComponent = editComponent;
        this.host = host;
        this.busy = busy;
    }

    @Override
    public void undo() throws CannotUndoException {
        super.undo();
        activate();
        doUndo();
        afterChange();
    }

    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        activate();
        doRedo();
        afterChange();
    }

    @Override
    public boolean isSignificant() {
        return !busy;
    }

    @Override
    public String getPresentationName() {
        return name;
    }

    protected abstract void doUndo() throws CannotUndoException;

    protected abstract void doRedo() throws CannotRedoException;

    protected void afterChange() {
        host.refresh();
        editComponent.requestFocusInWindow();
    }

    private void activate() {
        if (viewActivator != null) {
            viewActivator.activate();
        }
    }
}
