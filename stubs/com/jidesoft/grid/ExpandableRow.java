// Stand-in for JIDE Grids' ExpandableRow: a tree-table row that holds child rows.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub keeps no expanded or collapsed state for a row, unlike JIDE's ExpandableRow, which
 * records whether each row is expanded.
 */
public abstract class ExpandableRow implements Row {
    private ExpandableRow parent;
    private final List<Row> children = new ArrayList<>();

    @Override
    public ExpandableRow getParent() {
        return parent;
    }

    @Override
    public void setParent(ExpandableRow parent) {
        this.parent = parent;
    }

    public List<Row> getChildren() {
        return children;
    }

    public int getChildrenCount() {
        return children.size();
    }

    public int getChildIndex(Row child) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) == child) {
                return i;
            }
        }
        return -1;
    }

    public void addChild(int index, Row child) {
        children.add(index, child);
        child.setParent(this);
    }

    public void removeChild(Row child) {
        children.remove(getChildIndex(child));
        child.setParent(null);
    }

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public Row getPreviousSibling() {
        int index = parent == null ? -1 : parent.getChildIndex(this);
        return index > 0 ? parent.getChildren().get(index - 1) : null;
    }
}
