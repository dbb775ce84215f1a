/*
 * Tests ViewTextField bound to a String through getter and setter lambdas. Typed insertions write
 * through to the value and record one undo entry each, setText neither writes nor records, and
 * setTextRaw does both. A raw edit on a field with no binding throws.
 */
package com.install4j.selector;

import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ViewTextFieldTest {
    private final RecordingHost host = new RecordingHost();
    private final UndoManager undoManager = host.getUndoManager();
    private final ViewTextField field = new ViewTextField(host::activator, host);
    private String value = "ab";

    @BeforeEach
    void bind() {
        // The binding is set before each test, with the value starting as "ab".
        field.bindPrimitive(() -> value, v -> value = v);
    }

    private void type(String s) throws BadLocationException {
        // Inserting at the document's end acts like typing at the end of the field.
        field.getDocument().insertString(field.getDocument().getLength(), s, null);
    }

    @Test
    void typedEditsAreWrittenAndUndoneInOrder() throws BadLocationException {
        assertFalse(undoManager.canUndo());
        type("c");
        type("d");
        assertEquals("abcd", value);
        undoManager.undo();
        assertEquals("abc", value);
        assertEquals("abc", field.getText());
        undoManager.undo();
        assertEquals("ab", field.getText());
        assertEquals("ab", value);
        assertFalse(undoManager.canUndo());
        undoManager.redo();
        undoManager.redo();
        assertEquals("abcd", value);
        assertEquals("abcd", field.getText());
        // The first logged entry comes from the activator supplied by host::activator.
        assertEquals("activate", host.log.get(0));
    }

    @Test
    void setTextRecordsNothing() {
        field.setText("xyz");
        assertFalse(undoManager.canUndo());
        assertEquals("ab", value);
        // Unlike setText, setTextRaw writes to the bound value and adds an undo entry.
        field.setTextRaw("xy");
        assertEquals("xy", value);
        assertTrue(undoManager.canUndo());
    }

    @Test
    void unboundFieldFailsOnEdit() {
        ViewTextField unbound = new ViewTextField(host::activator, host);
        // Without a binding, a raw edit throws a RuntimeException with this exact message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> unbound.setTextRaw("x"));
        assertEquals("Text component config was not initialized", e.getMessage());
    }
}
