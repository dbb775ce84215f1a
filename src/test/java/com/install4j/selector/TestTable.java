/*
 * Builds a ViewSelectorTable over a fixed tree and prints the tree as one compact string, so a
 * test can compare the whole table in a single assertion. Rows are found by name through
 * NamedRow's name-only equality.
 */
package com.install4j.selector;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;
import com.welneria.internal.gui.selector.table.SelectorColumn;
import com.welneria.internal.gui.selector.table.SelectorRow;

import java.util.List;

/**
 * Recording table for tests: one name column, rows "a", "b" (with "b1", "b2") and "c".
 */
public class TestTable extends ViewSelectorTable<TestTable.NamedRow> {
    public static final SelectorColumn NAME = new SelectorColumn("Name");
    private final ViewActivatorProvider provider;

    public TestTable(ViewHost host, ViewActivatorProvider provider) {
        super(null, host);
        this.provider = provider;
        ExpandableRow root = getTableModel().getRoot();
        for (String name : List.of("a", "b", "c")) {
            getTableModel().addRow(root, new NamedRow(name));
        }
        // The children are added after the top-level rows, because row("b") must already be able
        // to find b.
        getTableModel().addRow(row("b"), new NamedRow("b1"));
        getTableModel().addRow(row("b"), new NamedRow("b2"));
    }

    @Override
    protected List<SelectorColumn> createColumns() {
        return List.of(NAME);
    }

    @Override
    public ViewActivatorProvider createProvider() {
        return provider;
    }

    public NamedRow row(String name) {
        // findRow gets a fresh probe row, which equals the real row because equality compares
        // names only; after setValueAt renames a row, it can be found only by its new name.
        return (NamedRow) findRow(new NamedRow(name));
    }

    public void select(String... names) {
        for (int i = 0; i < names.length; i++) {
            // Only the first name passes true to addSelectedRow.
            addSelectedRow(row(names[i]), i == 0);
        }
    }

    /**
     * Rows in table order, children in brackets, disabled rows with a leading "-".
     */
    public String describe() {
        return describe(getTableModel().getRoot());
    }

    private String describe(ExpandableRow parent) {
        StringBuilder sb = new StringBuilder();
        for (Row child : parent.getChildren()) {
            NamedRow row = (NamedRow) child;
            // The space goes only between siblings, and a disabled row gets "-", so a disabled b
            // would print as "-b[b1 b2]".
            sb.append(sb.length() > 0 ? " " : "").append(row.isEnabled() ? "" : "-").append(row.name);
            if (row.getChildrenCount() > 0) {
                // Children are printed by recursion inside brackets, at any depth.
                sb.append("[").append(describe(row)).append("]");
            }
        }
        return sb.toString();
    }

    public static class NamedRow extends SelectorRow {
        public String name;

        public NamedRow(String name) {
            this.name = name;
        }

        @Override
        public Object getValueAt(int columnIndex) {
            // The table has a single column, so the index is ignored.
            return name;
        }

        @Override
        public void setValueAt(Object value, int columnIndex) {
            // Renaming changes equals and hashCode as well.
            name = (String) value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof NamedRow r && r.name.equals(name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
