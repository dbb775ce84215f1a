/*
 * Tests the table undo actions on a TestTable whose provider returns null, so host.log holds only
 * what the actions under test log. Each test makes the change on the model first, then registers
 * the action, undoes and redoes it, and checks the tree string, the log and the selection.
 */
package com.install4j.selector.undo2;

import com.install4j.selector.RecordingHost;
import com.install4j.selector.TestTable;
import com.install4j.selector.TestTable.NamedRow;
import com.install4j.selector.ViewCommand;
import com.welneria.internal.gui.selector.table.SelectorTable;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TableActionsTest {
    private static final String START = "a b[b1 b2] c";

    private final RecordingHost host = new RecordingHost();
    private final TestTable table = new TestTable(host, () -> null);

    /**
     * addAction logs nothing, so the four entries are an activate and a refresh for the undo and
     * again for the redo.
     */
    private void assertUndoRedo(ViewCommand action, String after) {
        assertEquals(after, table.describe());
        host.getUndoManager().addAction(action);
        host.getUndoManager().undo();
        assertEquals(START, table.describe());
        host.getUndoManager().redo();
        assertEquals(after, table.describe());
        assertEquals(List.of("activate", "refresh", "activate", "refresh"), host.log);
    }

    private String selected() {
        return table.getSelectedItems().toString();
    }

    @Test
    void addRowAtIndexAndAtEnd() {
        NamedRow x = new NamedRow("x");
        // x goes in at index 1 under b, between b1 and b2.
        table.getTableModel().addRow(table.row("b"), 1, x);
        assertUndoRedo(new AddRowAction<>(x, table, host.activator(), "Add", host), "a b[b1 x b2] c");
        // After a further undo, x is gone and b1, the row left at index 0 under b, is selected.
        host.getUndoManager().undo();
        assertEquals("[b1]", selected());

        TestTable other = new TestTable(host, () -> null);
        NamedRow y = new NamedRow("y");
        // Here the row is appended under the root, and an undo and redo bring it back at the end,
        // selected.
        other.getTableModel().addRow(other.getTableModel().getRoot(), y);
        AddRowAction<NamedRow> action = new AddRowAction<>(y, other, host.activator(), "Add", host);
        action.undo();
        action.redo();
        assertEquals("a b[b1 b2] c y", other.describe());
        assertEquals("[y]", other.getSelectedItems().toString());
    }

    @Test
    void addRowsUnderRootAndUnderRow() {
        List<NamedRow> rows = List.of(new NamedRow("x"), new NamedRow("y"));
        // x and y are appended under b in list order before the action that records them is built.
        rows.forEach(r -> table.getTableModel().addRow(table.row("b"), r));
        assertUndoRedo(new AddRowsAction<>(rows, table.row("b"), table, host.activator(), "Add", host, false), "a b[b1 b2 x y] c");
        assertEquals("[x, y]", selected());

        TestTable other = new TestTable(host, () -> null);
        NamedRow z = new NamedRow("z");
        other.getTableModel().addRow(other.getTableModel().getRoot(), z);
        AddRowsAction<NamedRow> action = new AddRowsAction<>(List.of(z), other.getTableModel().getRoot(), other, host.activator(), "Add", host, false);
        action.undo();
        assertEquals(START, other.describe());
        action.redo();
        assertEquals(START + " z", other.describe());
    }

    @Test
    void moveRowsUp() {
        // b2 moves above b1 within b.
        table.getTableModel().moveUpRow(table.row("b2"));
        assertUndoRedo(new MoveUpAction<>(List.of(table.row("b2")), table, host.activator(), "Up", host), "a b[b2 b1] c");
        assertEquals("[b2]", selected());
    }

    @Test
    void removeRowsRestoresPositions() {
        // Each index is the one the row has when it is removed in list order: c is at 1 because a
        // is already gone.
        List<SelectorTable.RowPosition<NamedRow>> positions = List.of(
                new SelectorTable.RowPosition<>(table.getTableModel().getRoot(), 0, table.row("a")),
                new SelectorTable.RowPosition<>(table.row("b"), 1, table.row("b2")),
                new SelectorTable.RowPosition<>(table.getTableModel().getRoot(), 1, table.row("c")));
        positions.forEach(p -> table.getTableModel().removeRow(p.getRow()));
        assertUndoRedo(new RemoveRowsAction<>(positions, table, host.activator(), "Remove", host), "b[b1]");
        // After the redo, b, the one row of the three still in the tree, is selected.
        assertEquals("[b]", selected());
    }

    @Test
    void setCellValue() {
        NamedRow row = table.row("b1");
        // The column index comes from the table, not from a fixed number.
        row.setValueAt("x", table.getColumnIndex(TestTable.NAME));
        assertUndoRedo(new SetCellValueAction<>(row, TestTable.NAME, "b1", "x", table, host.activator(), "Edit", host), "a b[x b2] c");
        assertEquals("[x]", selected());
        // Row 2 of the tree table shows x, after a and b, so the rename reaches the displayed
        // table.
        assertEquals("x", table.getTreeTable().getValueAt(2, 0));
    }
}
