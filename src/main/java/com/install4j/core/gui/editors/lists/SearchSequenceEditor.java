/*
 * Holds the ordered search locations in a list model that readEntries fills and writeEntries
 * copies back out. Subclasses add entries through addEntry and lay out the shared list and buttons
 * themselves. actionPerformed moves or removes the selected entry for the remove, up and down
 * buttons. Each change made through addEntry or those buttons fires configModified.
 */
package com.install4j.core.gui.editors.lists;

import com.install4j.core.config.SearchLocation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Ordered list of JRE search locations with remove and move buttons. Every edit fires a
 * "configModified" property change.
 */
public abstract class SearchSequenceEditor extends JPanel implements ActionListener {
    protected final DefaultListModel<SearchLocation> entryModel = new DefaultListModel<>();
    protected final JList<SearchLocation> entryList = new JList<>(entryModel);
    protected final JButton removeButton = new JButton("Remove");
    protected final JButton upButton = new JButton("Move up");
    protected final JButton downButton = new JButton("Move down");

    protected SearchSequenceEditor() {
        entryList.setName("searchSequence");
        removeButton.addActionListener(this);
        upButton.addActionListener(this);
        downButton.addActionListener(this);
    }

    public void readEntries(List<SearchLocation> entries) {
        entryModel.clear();
        // The model content is replaced without firing configModified, so loading entries does not
        // count as an edit.
        entryModel.addAll(entries);
    }

    public void writeEntries(List<SearchLocation> entries) {
        // The caller's list is cleared first, so it ends up holding exactly the model's entries in
        // list order.
        entries.clear();
        entries.addAll(Collections.list(entryModel.elements()));
    }

    public int getEntryCount() {
        return entryModel.getSize();
    }

    public void focusEditor() {
        entryList.requestFocusInWindow();
    }

    protected void addEntry(SearchLocation location) {
        entryModel.addElement(location);
        // The new last entry is selected so that move and remove act on it right away.
        entryList.setSelectedIndex(entryModel.getSize() - 1);
        fireModified();
    }

    protected void fireModified() {
        // The old value false and the new value true always differ, so every call notifies
        // listeners.
        firePropertyChange("configModified", false, true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int index = entryList.getSelectedIndex();
        if (index < 0) {
            return;
        }
        // The target is one above, one below, or the same index for remove. For example, Move up
        // at index 0 gives -1, and the method returns without a change.
        int target = e.getSource() == upButton ? index - 1 : e.getSource() == downButton ? index + 1 : index;
        if (target < 0 || target >= entryModel.getSize()) {
            return;
        }
        // Removing and reinserting at the target swaps neighbours: in [A,B,C], moving B down
        // removes it to give [A,C] and inserts it at 2 to give [A,C,B].
        SearchLocation location = entryModel.remove(index);
        if (e.getSource() != removeButton) {
            entryModel.add(target, location);
            // The moved entry stays selected, so repeated clicks keep moving the same entry.
            entryList.setSelectedIndex(target);
        }
        fireModified();
    }
}
