// Stand-in for JIDE Grids' TreeTable: a JTable over a TreeTableModel that indents the first column by row depth.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TreeTable extends JTable {
    public TreeTable(TreeTableModel model) {
        super(model);
    }

    public TreeTableModel getTreeTableModel() {
        return (TreeTableModel) getModel();
    }

    public void setSelectedRow(Row row) {
        int index = row == null ? -1 : getTreeTableModel().getRowIndex(row);
        if (index < 0) {
            clearSelection();
        } else {
            setRowSelectionInterval(index, index);
        }
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        if (column == 0 && component instanceof JComponent c) {
            int depth = 0;
            for (Row r = getTreeTableModel().getRowAt(row).getParent(); r != null && r.getParent() != null; r = r.getParent()) {
                depth++;
            }
            // Only indents the first column, unlike JIDE's TreeTable, which also paints expand and
            // collapse icons for rows with children.
            c.setBorder(BorderFactory.createEmptyBorder(0, 2 + 16 * depth, 0, 0));
        }
        return component;
    }
}
