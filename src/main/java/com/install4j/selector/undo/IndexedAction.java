/*
 * Base for selector actions that act on a set of item positions. It keeps the index array it is
 * given and hands it to subclasses through getIndices.
 */
package com.install4j.selector.undo;

import com.welneria.internal.gui.selector.list.SelectorList;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewHost;

import javax.swing.JComponent;

public abstract class IndexedAction<E> extends SelectorAction<E> {
    private int[] indices;

    public IndexedAction(int[] indices, SelectorList<E> selector, ViewActivator viewActivator, JComponent editComponent, String name, ViewHost context) {
        super(selector, viewActivator, editComponent, name, context);
        this.indices = indices;
    }

    protected int[] getIndices() {
        return this.indices;
    }
}
