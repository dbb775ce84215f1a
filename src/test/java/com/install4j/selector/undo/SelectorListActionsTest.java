/*
 * Tests the SelectorList undo actions. Each test first changes the list directly, then registers
 * the matching action with the host's UndoManager and checks that undo restores the earlier items
 * and redo repeats the change. modifiedCount counts MODIFIED_PROPERTY events, and host.log shows
 * the activation and refresh order.
 */
package com.install4j.selector.undo;

import com.install4j.selector.RecordingHost;
import com.install4j.selector.UndoManager;
import com.install4j.selector.ViewCommand;
import com.welneria.internal.gui.selector.list.SelectorList;
import com.welneria.internal.util.XmlConfigBean;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SelectorListActionsTest {
    private final RecordingHost host = new RecordingHost();
    private SelectorList<String> list;
    private int modifiedCount;

    @BeforeEach
    void setUp() {
        list = new SelectorList<>();
        for (String s : List.of("a", "b", "c", "d", "e")) {
            list.addItem(s);
        }
        // The listener is added after the five items, so setting up the list counts no events.
        list.addPropertyChangeListener(SelectorList.MODIFIED_PROPERTY, e -> modifiedCount++);
    }

    private String items() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getItemCount(); i++) {
            sb.append(list.getItem(i));
        }
        return sb.toString();
    }

    private void assertUndoRedo(ViewCommand action, String before, String after) {
        UndoManager undoManager = host.getUndoManager();
        // addAction only records: the list already holds the change, so the first undo has
        // something to reverse.
        undoManager.addAction(action);
        undoManager.undo();
        assertEquals(before, items());
        undoManager.redo();
        assertEquals(after, items());
    }

    @Test
    void addItemActivatesFirstAndMarksModifiedAfter() {
        list.addItem("f");
        assertUndoRedo(new AddItemAction<>("f", list, host.activator(), list, "Add", host), "abcde", "abcdef");
        // The log shows that both the undo and the redo activate before they refresh.
        assertEquals(List.of("activate", "refresh", "activate", "refresh"), host.log);
        // The add, the undo and the redo give two events in all, and the redo leaves the added
        // item, at index 5, selected.
        assertEquals(2, modifiedCount);
        assertEquals(5, list.getSelectedIndex());
    }

    @Test
    void undoOfOnlyItemLeavesNoSelection() {
        SelectorList<String> single = new SelectorList<>();
        single.addItem("x");
        AddItemAction<String> action = new AddItemAction<>("x", single, host.activator(), single, "Add", host);
        // Undoing the only item empties the list and leaves nothing selected.
        action.undo();
        assertEquals(0, single.getItemCount());
        assertTrue(single.isSelectionEmpty());
    }

    @Test
    void moveUpAndDownAdjacentRows() {
        // b moves from index 1 to 3, giving acdbe, which is what moving c and d (indices 2 and 3)
        // up from abcde gives.
        list.insertItem(list.removeItem(1), 3);
        assertUndoRedo(new MoveUpAction<>(new int[] {2, 3}, list, host.activator(), list, "Up", host), "abcde", "acdbe");
        setUp();
        // d moves from index 3 to 1, giving adbce, which is what moving b and c (indices 1 and 2)
        // down gives; after the redo, b and c stay selected at 2 and 3.
        list.insertItem(list.removeItem(3), 1);
        assertUndoRedo(new MoveDownAction<>(new int[] {1, 2}, list, host.activator(), list, "Down", host), "abcde", "adbce");
        assertArrayEquals(new int[] {2, 3}, list.getSelectedIndices());
    }

    @Test
    void reorderRemovesAndRestoresItems() {
        // Index 3 is removed before index 1, so b is still at index 1 when its turn comes.
        list.removeItem(3);
        list.removeItem(1);
        assertUndoRedo(new ReorderAction<>(new int[] {1, 3}, List.of("b", "d"), list, host.activator(), list, "Remove", host), "abcde", "ace");
        assertEquals(1, list.getSelectedIndex());
    }

    @Test
    void toggleSetsAndClearsState() {
        // Items 0 and 2 are checked directly before the action is recorded, so undo unchecks both
        // and redo checks them again, leaving item 1 untouched.
        list.setItemsState(new int[] {0, 2}, true);
        host.getUndoManager().addAction(new ToggleAction<>(new int[] {0, 2}, true, list, host.activator(), list, "Toggle", host));
        host.getUndoManager().undo();
        assertFalse(list.isItemChecked(0) || list.isItemChecked(2));
        host.getUndoManager().redo();
        assertTrue(list.isItemChecked(0) && list.isItemChecked(2));
        assertFalse(list.isItemChecked(1));
    }

    @Test
    void textEditRestoresItemState() {
        SelectorList<Entry> entries = new SelectorList<>();
        Entry entry = new Entry();
        entry.text = "old";
        entries.addItem(entry);
        // The earlier state is captured as XML before the text changes, and Entry's buildElement
        // and applyElement carry the text through that round trip.
        String before = entry.toXmlString();
        entry.text = "new";
        host.getUndoManager().addAction(new TextEditAction<>(entry, before, entries, host.activator(), entries, "Edit", host));
        host.getUndoManager().undo();
        assertEquals("old", entry.text);
        host.getUndoManager().redo();
        assertEquals("new", entry.text);
    }

    @Test
    void busyActionIsUndoneWithThePrecedingOne() {
        list.addItem("f");
        host.getUndoManager().addAction(new AddItemAction<>("f", list, host.activator(), list, "Add", host));
        // The second add is recorded while the host is busy, and a single undo reverses it
        // together with the first, leaving nothing to undo.
        host.setBusy(true);
        list.addItem("g");
        host.getUndoManager().addAction(new AddItemAction<>("g", list, host.activator(), list, "Add", host));
        host.getUndoManager().undo();
        assertEquals("abcde", items());
        assertFalse(host.getUndoManager().canUndo());
    }

    /**
     * A minimal XmlConfigBean whose one attribute holds its text.
     */
    public static class Entry extends XmlConfigBean {
        String text;

        @Override
        public void buildElement(Element parent) {
            parent.setAttribute("text", text);
        }

        @Override
        public void applyElement(Element parent) {
            text = parent.getAttributeValue("text");
        }
    }
}
