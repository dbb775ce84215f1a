// Stand-in for JIDE Grids' Row (the grid part of JIDE is not served): one row of a tree table.
package com.jidesoft.grid;

public interface Row {
    Object getValueAt(int columnIndex);

    void setValueAt(Object value, int columnIndex);

    ExpandableRow getParent();

    void setParent(ExpandableRow parent);
}
