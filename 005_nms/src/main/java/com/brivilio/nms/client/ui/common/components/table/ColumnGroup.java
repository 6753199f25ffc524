package com.brivilio.nms.client.ui.common.components.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * ColumnGroup - a named group of table columns, shown by GroupableTableHeader as one header cell
 * above the headers of its columns.
 */
public class ColumnGroup {

    private final String name;
    /**
     * TableColumn does not override equals, so contains and remove match by column object
     * identity.
     */
    private final List<TableColumn> columns = new ArrayList<TableColumn>();

    public ColumnGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void add(TableColumn column) {
        // Adding the same column twice is not rejected; remove drops only the first occurrence.
        columns.add(column);
    }

    public void remove(TableColumn column) {
        columns.remove(column);
    }

    public boolean contains(TableColumn column) {
        return columns.contains(column);
    }
}
