/*
 * Undo history that records ViewCommand actions and text edits only while the applying flag is
 * off. undo and redo set that flag around the base implementation. addTextEdit writes the new text
 * through the sink and, outside undo and redo, records a TextEdit holding the old and new text.
 * TextEdit later writes one of those texts back through the same sink and into the component.
 */
package com.install4j.selector;

import java.util.Objects;

import javax.swing.text.JTextComponent;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undo history of a view host. Actions and text edits that arrive while an undo or redo is applied
 * are the echo of that change and are not recorded.
 */
public class UndoManager extends javax.swing.undo.UndoManager {
    /**
     * True only while undo or redo is running; both recording methods check it.
     */
    private boolean applying;

    public void addAction(ViewCommand action) {
        if (!applying) {
            addEdit(action);
        }
    }

    /**
     * Writes the component's text to the sink and records the change from the property's previous
     * value.
     */
    public void addTextEdit(ValueProperty<String> value, ValueSink<String> valueSink, JTextComponent component, ViewActivator viewActivator) {
        // The old value comes from the property, not the component, so the edit spans from the
        // last stored value to the current text.
        String oldText = value.get(false);
        String newText = component.getText();
        // Equal texts, including two nulls, cause neither a write nor a history entry.
        if (Objects.equals(oldText, newText)) {
            return;
        }
        // The sink is written even while applying, so the stored value follows the component
        // during undo and redo as well.
        valueSink.accept(newText);
        if (!applying) {
            addEdit(new TextEdit(oldText, newText, valueSink, component, viewActivator));
        }
    }

    @Override
    public synchronized void undo() throws CannotUndoException {
        applying = true;
        try {
            super.undo();
        } finally {
            // Reset in finally, so a CannotUndoException does not leave recording switched off.
            applying = false;
        }
    }

    @Override
    public synchronized void redo() throws CannotRedoException {
        applying = true;
        try {
            super.redo();
        } finally {
            applying = false;
        }
    }

    private static class TextEdit extends AbstractUndoableEdit {
        private final String oldText;
        private final String newText;
        private final ValueSink<String> valueSink;
        private final JTextComponent component;
        private final ViewActivator viewActivator;

        TextEdit(String oldText, String newText, ValueSink<String> valueSink, JTextComponent component, ViewActivator viewActivator) {
            this.oldText = oldText;
            this.newText = newText;
            this.valueSink = valueSink;
            this.component = component;
            this.viewActivator = viewActivator;
        }

        @Override
        public void undo() throws CannotUndoException {
            super.undo();
            // The base undo runs first, so its state check can throw before any text changes.
            apply(oldText);
        }

        @Override
        public void redo() throws CannotRedoException {
            super.redo();
            apply(newText);
        }

        /**
         * The view is activated before the value and the text change; a null activator skips that
         * step.
         */
        private void apply(String text) {
            if (viewActivator != null) {
                viewActivator.activate();
            }
            valueSink.accept(text);
            component.setText(text);
        }
    }
}
