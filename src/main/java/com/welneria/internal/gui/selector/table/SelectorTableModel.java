/*
 * Serves column count and names from a fixed list of SelectorColumns, and moves a row one place
 * among its siblings in the tree model.
 */
package com.welneria.internal.gui.selector.table;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.TreeTableModel;

import java.util.List;

public class SelectorTableModel extends TreeTableModel {
  private final List<SelectorColumn> columns;

  public SelectorTableModel(List<SelectorColumn> columns) {
    this.columns = columns;
  }

  @Override
  public int getColumnCount() {
    return columns.size();
  }

  @Override
  public String getColumnName(int column) {
    return columns.get(column).getName();
  }

  public void moveUpRow(SelectorRow row) {
    moveRow(row, -1);
  }

  public void moveDownRow(SelectorRow row) {
    moveRow(row, 1);
  }

  /**
   * The row is removed and re-added under the same parent at its index plus the offset, so child 2
   * moved up lands at 1. Bounds are not checked here.
   */
  private void moveRow(SelectorRow row, int offset) {
    ExpandableRow parent = row.getParent();
    int index = parent.getChildIndex(row);
    removeRow(row);
    addRow(parent, index + offset, row);
  }
}
