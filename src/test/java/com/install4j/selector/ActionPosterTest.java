/*
 * Checks that ViewSelectorTable edits become undoable entries in the host's UndoManager. Each edit
 * runs on the table, and its result is read through TestTable.describe, then undone, redone and
 * undone again.
 */
package com.install4j.selector;

import com.install4j.selector.TestTable.NamedRow;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ActionPosterTest {
    /**
     * The tree as describe prints it: a, then b with children b1 and b2, then c.
     */
    private static final String START = "a b[b1 b2] c";

    private final RecordingHost host = new RecordingHost();
    private final TestTable table = new TestTable(host, host::activator);
    private final UndoManager undoManager = host.getUndoManager();

    /**
     * The final canRedo and canUndo checks require each edit to record exactly one undo entry.
     */
    private void assertRecorded(Runnable edit, String after) {
        edit.run();
        assertEquals(after, table.describe());
        undoManager.undo();
        assertEquals(START, table.describe());
        undoManager.redo();
        assertEquals(after, table.describe());
        assertFalse(undoManager.canRedo());
        undoManager.undo();
        assertEquals(START, table.describe());
        assertFalse(undoManager.canUndo());
    }

    @Test
    void tableEditsAreRecordedAndReversible() {
        table.select("a", "b2", "c");
        assertRecorded(table::removeSelectedRows, "b[b1]");
        table.select("b", "c");
        // Moving b and c up one place each turns a b c into b c a.
        assertRecorded(table::moveSelectedRowsUp, "b[b1 b2] c a");
        table.select("a", "b");
        assertRecorded(table::moveSelectedRowsDown, "c a b[b1 b2]");
        table.select("a", "b1");
        // Disabled rows print with a leading "-".
        assertRecorded(() -> table.setSelectedRowsState(false), "-a b[-b1 b2] c");
    }

    @Test
    void stateChangeRecordsOnlyChangedRows() {
        // Row 0 (a) is disabled directly before the selection is made, so disabling a and c
        // changes only c, and the undo restores c alone.
        table.setRowsState(new int[] {0}, false);
        table.select("a", "c");
        table.setSelectedRowsState(false);
        undoManager.undo();
        assertEquals("-a b[b1 b2] c", table.describe());
    }

    @Test
    void movesAtTheEdgeDoNothing() {
        // a is already first and c already last, so neither move changes the table and nothing is
        // recorded.
        table.select("a", "c");
        table.moveSelectedRowsUp();
        table.moveSelectedRowsDown();
        assertEquals(START, table.describe());
        assertFalse(undoManager.canUndo());
    }

    @Test
    void addAndCellEditPostedBySubclass() {
        NamedRow x = new NamedRow("x");
        // The row is inserted at index 1 under the root by hand, then postAdd and postReplace
        // record the two edits, which two undos and two redos reverse and repeat.
        table.getTableModel().addRow(table.getTableModel().getRoot(), 1, x);
        table.getPoster().postAdd(x);
        NamedRow b1 = table.row("b1");
        b1.setValueAt("y", 0);
        table.getPoster().postReplace(b1, TestTable.NAME, "b1", "y");
        undoManager.undo();
        undoManager.undo();
        assertEquals(START, table.describe());
        undoManager.redo();
        undoManager.redo();
        assertEquals("a x b[y b2] c", table.describe());
    }

    @Test
    void nothingRecordedWithoutActivator() {
        // The provider returns no activator: the edit still applies to the table, but the shared
        // undo manager stays empty.
        TestTable silent = new TestTable(host, () -> null);
        silent.select("a");
        silent.removeSelectedRows();
        assertEquals("b[b1 b2] c", silent.describe());
        assertFalse(undoManager.canUndo());
    }
}
