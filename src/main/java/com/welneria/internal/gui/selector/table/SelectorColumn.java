package com.welneria.internal.gui.selector.table;

/**
 * A column of a SelectorTable; rows are asked for their value by the column's index.
 */
public class SelectorColumn {
  private final String name;

  public SelectorColumn(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return name;
  }
}
