package com.welneria.internal.gui.selector.table;

import com.jidesoft.grid.ExpandableRow;

/**
 * A row of a SelectorTable with an on/off state. Subclasses supply the cell values; rows that are
 * equal stand for each other when actions look up a row's current instance in the table.
 */
public abstract class SelectorRow extends ExpandableRow {
  private boolean enabled = true;

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
