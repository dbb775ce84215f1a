/*
 * Base for undo actions on a SelectorList. It passes the name, activator, edit component and host
 * to ViewCommand and keeps the list for subclasses. Whenever afterChange runs, it also marks the
 * list modified.
 */
package com.install4j.selector.undo;

import com.welneria.internal.gui.selector.list.SelectorList;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewCommand;
import com.install4j.selector.ViewHost;

import javax.swing.JComponent;

public abstract class SelectorAction<E> extends ViewCommand {
    private SelectorList<E> selector;

    public SelectorAction(SelectorList<E> selector, ViewActivator viewActivator, JComponent editComponent, String name, ViewHost context) {
        super(name, viewActivator, editComponent, context);
        this.selector = selector;
    }

    protected SelectorList<E> getSelector() {
        return this.selector;
    }

    @Override
    protected void afterChange() {
        super.afterChange();
        // Runs after the inherited afterChange work, so the list is flagged modified once the base
        // handling is done.
        this.selector.modified();
    }
}
