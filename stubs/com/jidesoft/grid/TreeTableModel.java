// Stand-in for JIDE Grids' TreeTableModel: shows the rows under a root in depth-first order.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class TreeTableModel extends AbstractTableModel {
    private final RootExpandableRow root = new RootExpandableRow();
    private final List<Row> rows = new ArrayList<>();

    public RootExpandableRow getRoot() {
        return root;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    public Row getRowAt(int rowIndex) {
        return rows.get(rowIndex);
    }

    public int getRowIndex(Row row) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return rows.get(rowIndex).getValueAt(columnIndex);
    }

    public void addRow(ExpandableRow parent, Row row) {
        addRow(parent, parent.getChildrenCount(), row);
    }

    public void addRow(ExpandableRow parent, int index, Row row) {
        parent.addChild(index, row);
        rebuild();
        int first = getRowIndex(row);
        fireTableRowsInserted(first, first + countRows(row) - 1);
    }

    public void removeRow(Row row) {
        int first = getRowIndex(row);
        row.getParent().removeChild(row);
        rebuild();
        fireTableRowsDeleted(first, first + countRows(row) - 1);
    }

    private int countRows(Row row) {
        int count = 1;
        if (row instanceof ExpandableRow expandable) {
            for (Row child : expandable.getChildren()) {
                count += countRows(child);
            }
        }
        return count;
    }

    private void rebuild() {
        rows.clear();
        collect(root);
    }

    /**
     * Lists every descendant of every row, unlike JIDE's TreeTableModel, which leaves out the
     * children of collapsed rows.
     */
    private void collect(ExpandableRow parent) {
        for (Row child : parent.getChildren()) {
            rows.add(child);
            if (child instanceof ExpandableRow expandable) {
                collect(expandable);
            }
        }
    }
}
