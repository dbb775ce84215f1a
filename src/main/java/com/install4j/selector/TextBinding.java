/*
 * Connects a Swing text component to a value property and sink, and records each document edit in
 * the host's undo manager with a fresh activator from the provider. Edits made while the updating
 * flag is set are skipped. bind must run before the first recorded edit, or the listener throws.
 */
package com.install4j.selector;

import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

public class TextBinding {
    private boolean updating;
    private JTextComponent component;
    private ValueProperty<String> value;
    private ValueSink<String> valueSink;

    public TextBinding(JTextComponent component, final ViewActivatorProvider viewActivatorProvider, final ViewHost context) {
        this.component = component;
        // Registered once here; the listener reads the fields on every event, so a later bind call
        // applies to all edits after it.
        component.getDocument().addUndoableEditListener(undoableEditEvent -> {
            if (this.updating) {
                return;
            }
            if (this.value == null || this.valueSink == null) {
                throw new RuntimeException("Text component config was not initialized");
            }
            context.getUndoManager().addTextEdit(this.value, this.valueSink, component, viewActivatorProvider.createViewActivator());
        });
    }

    public void bind(@NotNull ValueProperty<String> valueProperty, @NotNull ValueSink<String> valueSink) {
        this.value = valueProperty;
        this.valueSink = valueSink;
        // The fields are set before setText so the listener finds them set; through ViewTextArea
        // or ViewTextField the overridden setText keeps this initial load out of the undo history.
        this.component.setText(valueProperty.get(false));
    }

    // While set, document edits are not recorded for undo.
    public void setUpdating(boolean updating) {
        this.updating = updating;
    }
}
