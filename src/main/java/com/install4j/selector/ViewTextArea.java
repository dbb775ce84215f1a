/*
 * Text area whose edits are recorded for undo through a TextBinding created in every constructor.
 * setText keeps its changes out of the undo history by raising the binding's updating flag.
 * setTextRaw goes through the plain text path, so its change is recorded. Values are attached with
 * bindValue, or with bindPrimitive for a plain supplier.
 */
package com.install4j.selector;

import com.welneria.internal.gui.view.ViewSelectorItem;

import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;

public class ViewTextArea extends JTextArea {
    private TextBinding binding;

    public ViewTextArea(ViewActivatorProvider viewActivatorProvider, ViewHost context) {
        this.initBinding(viewActivatorProvider, context);
    }

    public ViewTextArea(ViewSelectorItem viewSelectorItem, ViewHost context) {
        // Wraps the item in a provider, so each recorded edit gets a new activator for that item.
        this.initBinding(ViewActivator.providerForViewSelectorItem(viewSelectorItem, context), context);
    }

    private void initBinding(ViewActivatorProvider viewActivatorProvider, ViewHost context) {
        this.binding = new TextBinding(this, viewActivatorProvider, context);
    }

    public void bindValue(@NotNull ValueProperty<String> valueProperty, @NotNull ValueSink<String> valueSink) {
        this.binding.bind(valueProperty, valueSink);
    }

    public void bindPrimitive(@NotNull ValueSupplier<String> primitiveValue, @NotNull ValueSink<String> valueSink) {
        this.binding.bind(ValueProperty.ofPrimitive(primitiveValue), valueSink);
    }

    // Sets the text and lets the change be recorded as an undoable edit.
    public void setTextRaw(String s) {
        super.setText(s);
    }

    // Programmatic text changes are not recorded as undoable edits.
    @Override
    public void setText(String s) {
        // The flag is raised before the text changes, because the listener checks it while the
        // document is being modified.
        this.binding.setUpdating(true);
        try {
            super.setText(s);
        }
        finally {
            // The flag is cleared in finally even if setText throws, so later user edits are still
            // recorded.
            this.binding.setUpdating(false);
        }
    }
}
