// Stand-in for JIDE Grids' RootExpandableRow: the invisible root of a tree table's rows.
package com.jidesoft.grid;

public class RootExpandableRow extends ExpandableRow {
    @Override
    public Object getValueAt(int columnIndex) {
        return null;
    }

    @Override
    public void setValueAt(Object value, int columnIndex) {
    }
}
