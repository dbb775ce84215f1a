/*
 * Undo action for an edit to an item's content, stored as XML. Undo first takes a snapshot of the
 * item's current XML as the after-edit text, then restores the before-edit XML. Redo loads that
 * snapshot again. Both paths load the XML into the item and repaint the list.
 */
package com.install4j.selector.undo;

import com.welneria.internal.gui.selector.list.SelectorList;
import com.welneria.internal.util.XmlConfigBean;
import com.install4j.selector.ViewActivator;
import com.install4j.selector.ViewHost;

import javax.swing.JComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.jetbrains.annotations.NotNull;

/**
 * Item state is carried as an XML string through XmlConfigBean. textAfterEdit stays null until
 * doUndo runs, so doRedo has text to apply only after an undo.
 */
public class TextEditAction<E extends XmlConfigBean> extends SelectorAction<E> {
    private E item;
    private String textBeforeEdit;
    private String textAfterEdit;

    public TextEditAction(@NotNull E item, @NotNull String textBeforeEdit, @NotNull SelectorList<E> selector, @NotNull ViewActivator viewActivator, @NotNull JComponent editComponent, @NotNull String name, @NotNull ViewHost context) {
        super(selector, viewActivator, editComponent, name, context);
        this.item = item;
        this.textBeforeEdit = textBeforeEdit;
    }

    @Override
    protected void doUndo() throws CannotUndoException {
        // The snapshot must come before applyText overwrites the item; in the other order the redo
        // text would be the old text.
        this.textAfterEdit = this.item.toXmlString();
        this.applyText(this.textBeforeEdit);
    }

    @Override
    protected void doRedo() throws CannotRedoException {
        this.applyText(this.textAfterEdit);
    }

    private void applyText(String xml) {
        this.item.fromXmlString(xml);
        // The item is changed in place, so the list is repainted to show the loaded state.
        this.getSelector().repaint();
    }
}
