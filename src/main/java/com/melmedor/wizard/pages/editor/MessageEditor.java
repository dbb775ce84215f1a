/*
 * Edits launcher message texts in a two-column table. Each row comes from the defaults list, and
 * its editable second column is backed by the parallel texts list. setMessages fills both lists
 * and shows the project's custom text in place of a default where the keys match. Table edits
 * change texts and notify the listener. commit rewrites the project's custom message list with the
 * rows whose text differs from its default.
 */
package com.melmedor.wizard.pages.editor;

import com.welneria.internal.util.ModificationListener;
import com.melmedor.gui.MainWizard;
import com.install4j.core.config.model.LauncherMessage;
import com.install4j.core.config.model.MessageList;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Table of the launcher messages of one language. Texts that differ from the language's own text
 * are the project's custom messages; each edit is reported to the listener.
 */
public class MessageEditor extends JScrollPane {
    private final MainWizard wizard;
    private final ModificationListener listener;
    /**
     * Rows in the order of the given MessageList; texts holds the displayed text at the same
     * index, so both lists always have the same size.
     */
    private final List<LauncherMessage> defaults = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private final MessageTableModel model = new MessageTableModel();
    private final JTable table = new JTable(model);

    public MessageEditor(MainWizard wizard, ModificationListener listener) {
        this.wizard = wizard;
        this.listener = listener;
        table.setName("messages");
        setViewportView(table);
    }

    /**
     * Shows the given messages, each with its custom text where the project has one.
     */
    public void setMessages(MessageList messages) {
        defaults.clear();
        texts.clear();
        for (LauncherMessage message : messages.getMessages()) {
            defaults.add(message);
            texts.add(message.getText());
            // The custom list is fetched again for each default message; when several custom
            // entries share a key, the last one wins.
            for (LauncherMessage custom : getCustomMessages().getMessages()) {
                if (custom.getKey().equals(message.getKey())) {
                    texts.set(texts.size() - 1, custom.getText());
                }
            }
        }
        // Fired once, after both lists are filled, so the table re-reads the row count and all
        // values together.
        model.fireTableDataChanged();
    }

    public void reset() {
        // Discards a half-typed edit so it never reaches texts.
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
    }

    /**
     * Replaces the project's custom messages by the texts that differ from the defaults.
     */
    public void commit() {
        // Stops rather than cancels an active edit, so the text being typed goes through
        // setValueAt into texts before the comparison below.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        List<LauncherMessage> customMessages = getCustomMessages().getMessages();
        // The project list is cleared in place. A text edited back to its default therefore loses
        // its custom entry. Example: key K set to "X" and later back to the default text leaves no
        // entry for K.
        customMessages.clear();
        for (int i = 0; i < defaults.size(); i++) {
            if (!texts.get(i).equals(defaults.get(i).getText())) {
                LauncherMessage message = new LauncherMessage(null);
                message.setKey(defaults.get(i).getKey());
                message.setText(texts.get(i));
                customMessages.add(message);
            }
        }
    }

    private MessageList getCustomMessages() {
        return wizard.getMelmedorConfig().getExecutableSettings().getCustomMessages();
    }

    private class MessageTableModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return defaults.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Key" : "Message";
        }

        @Override
        public Object getValueAt(int row, int column) {
            return column == 0 ? defaults.get(row).getKey() : texts.get(row);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 1;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Only a real change updates texts and notifies the listener; entering the same text
            // again leaves the project unmodified.
            if (!value.equals(texts.get(row))) {
                texts.set(row, (String) value);
                listener.modified();
            }
        }
    }
}
