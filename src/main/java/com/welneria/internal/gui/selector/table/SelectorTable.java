package com.welneria.internal.gui.selector.table;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTable;
import com.welneria.internal.gui.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Tree table of SelectorRows. The table is built on first use, so subclasses may finish their own
 * construction before initTable runs. The user operations (remove, move up, move down, set state)
 * report what they did through the item callbacks, each with what is needed to undo it.
 */
public abstract class SelectorTable<E extends SelectorRow> extends JPanel {
  private final Component editComponent;
  private List<SelectorColumn> columns;
  private SelectorTableModel tableModel;
  private TreeTable treeTable;

  public SelectorTable(Component editComponent) {
    super(new BorderLayout());
    this.editComponent = editComponent;
  }

  protected abstract List<SelectorColumn> createColumns();

  protected void initTable() {
    columns = createColumns();
    tableModel = new SelectorTableModel(columns);
    treeTable = new TreeTable(tableModel);
    if (editComponent != null) {
      editComponent.setEnabled(false);
      treeTable.getSelectionModel().addListSelectionListener(e -> editComponent.setEnabled(treeTable.getSelectedRowCount() == 1));
    }
    add(new JScrollPane(treeTable));
  }

  @Override
  public void addNotify() {
    getTreeTable();
    super.addNotify();
  }

  public SelectorTableModel getTableModel() {
    if (tableModel == null) {
      initTable();
    }
    return tableModel;
  }

  public TreeTable getTreeTable() {
    getTableModel();
    return treeTable;
  }

  public int getColumnIndex(SelectorColumn column) {
    getTableModel();
    return columns.indexOf(column);
  }

  public int getRowIndex(SelectorRow row) {
    return getTableModel().getRowIndex(row);
  }

  /**
   * The row in the table that equals the given row, or null.
   */
  public SelectorRow findRow(Row row) {
    SelectorTableModel model = getTableModel();
    if (row != null) {
      for (int i = 0; i < model.getRowCount(); i++) {
        if (model.getRowAt(i).equals(row)) {
          return (SelectorRow) model.getRowAt(i);
        }
      }
    }
    return null;
  }

  /**
   * The instance the table holds now for the given row, or the row itself when the table holds none.
   */
  @SuppressWarnings("unchecked")
  public E getCurrentRow(E row) {
    SelectorRow current = findRow(row);
    return current != null ? (E) current : row;
  }

  public List<E> getSelectedItems() {
    List<E> result = new ArrayList<>();
    for (int index : getTreeTable().getSelectedRows()) {
      result.add(getItem(index));
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  public E getItem(int rowIndex) {
    return (E) getTableModel().getRowAt(rowIndex);
  }

  public void selectRow(SelectorRow row) {
    getTreeTable().setSelectedRow(row);
  }

  public void addSelectedRow(SelectorRow row, boolean clear) {
    TreeTable table = getTreeTable();
    if (clear) {
      table.clearSelection();
    }
    int index = getRowIndex(row);
    if (index >= 0) {
      table.addRowSelectionInterval(index, index);
    }
  }

  public void removeRows(List<E> rows) {
    for (E row : rows) {
      if (getRowIndex(row) >= 0) {
        getTableModel().removeRow(row);
      }
    }
  }

  public void rowsChanged() {
    getTableModel().fireTableDataChanged();
  }

  public void setRowsState(int[] viewRows, boolean enabled) {
    for (int viewRow : viewRows) {
      getItem(viewRow).setEnabled(enabled);
    }
    getTableModel().fireTableRowsUpdated(0, getTableModel().getRowCount() - 1);
  }

  /**
   * Removes the selected rows in table order. Each position holds the index the row had just before
   * its own removal, so reinserting the positions in reverse order restores the table.
   */
  public void removeSelectedRows() {
    List<RowPosition<E>> positions = new ArrayList<>();
    for (E row : getSelectedItems()) {
      if (getRowIndex(row) >= 0) {
        ExpandableRow parent = row.getParent();
        positions.add(new RowPosition<>(parent, parent.getChildIndex(row), row));
        getTableModel().removeRow(row);
      }
    }
    if (!positions.isEmpty()) {
      itemsRemoved(positions);
    }
  }

  /**
   * Moves the selected rows one up among their siblings; nothing moves when one of them is first.
   */
  public void moveSelectedRowsUp() {
    List<E> rows = getSelectedItems();
    if (rows.isEmpty() || rows.stream().anyMatch(r -> r.getParent().getChildIndex(r) == 0)) {
      return;
    }
    for (int i = 0; i < rows.size(); i++) {
      getTableModel().moveUpRow(rows.get(i));
      addSelectedRow(rows.get(i), i == 0);
    }
    itemsMovedUp(rows);
  }

  /**
   * Moves the selected rows one down among their siblings; nothing moves when one of them is last.
   */
  public void moveSelectedRowsDown() {
    List<E> rows = getSelectedItems();
    if (rows.isEmpty() || rows.stream().anyMatch(r -> r.getParent().getChildIndex(r) == r.getParent().getChildrenCount() - 1)) {
      return;
    }
    for (int i = rows.size() - 1; i >= 0; i--) {
      getTableModel().moveDownRow(rows.get(i));
      addSelectedRow(rows.get(i), i == rows.size() - 1);
    }
    itemsMovedDown(rows);
  }

  /**
   * Sets the state of the selected rows; only the rows whose state changes are reported.
   */
  public void setSelectedRowsState(boolean enabled) {
    List<E> changed = new ArrayList<>();
    for (E row : getSelectedItems()) {
      if (row.isEnabled() != enabled) {
        changed.add(row);
      }
    }
    if (!changed.isEmpty()) {
      setRowsState(changed.stream().mapToInt(this::getRowIndex).toArray(), enabled);
      itemsStateChanged(changed, enabled);
    }
  }

  /**
   * Called after setSelectedRowsState changed the state of these rows to currentValue.
   */
  protected void itemsStateChanged(List<E> items, boolean currentValue) {
  }

  /**
   * Called after removeSelectedRows with the positions the removed rows had.
   */
  protected void itemsRemoved(List<RowPosition<E>> removedPositions) {
  }

  /**
   * Called after moveSelectedRowsUp moved these rows.
   */
  protected void itemsMovedUp(List<E> list) {
  }

  /**
   * Called after moveSelectedRowsDown moved these rows.
   */
  protected void itemsMovedDown(List<E> items) {
  }

  public String getAddActionName(E row) {
    return Messages.get("selector.table.add.action", row);
  }

  public String getRemoveActionName(int count, List<E> items) {
    return Messages.get("selector.table.remove.action", count, first(items));
  }

  public String getMoveUpActionName(int count, List<E> items) {
    return Messages.get("selector.table.move.up.action", count, first(items));
  }

  public String getMoveDownActionName(int count, List<E> items) {
    return Messages.get("selector.table.move.down.action", count, first(items));
  }

  public String getEditActionName(SelectorColumn column) {
    return Messages.get("selector.table.edit.action", column.getName());
  }

  public String getSetStateActionName(int count, List<E> items) {
    return Messages.get("selector.table.enable.action", count, first(items));
  }

  public String getClearStateActionName(int count, List<E> items) {
    return Messages.get("selector.table.disable.action", count, first(items));
  }

  private static Object first(List<?> items) {
    return items.isEmpty() ? "" : items.get(0);
  }

  /**
   * Where a row stood in the table: its parent and its index among the parent's children.
   */
  public static class RowPosition<E extends SelectorRow> {
    private final ExpandableRow parent;
    private final int index;
    private final E row;

    public RowPosition(ExpandableRow parent, int index, E row) {
      this.parent = parent;
      this.index = index;
      this.row = row;
    }

    public ExpandableRow getParent() {
      return parent;
    }

    public int getIndex() {
      return index;
    }

    public E getRow() {
      return row;
    }
  }
}
