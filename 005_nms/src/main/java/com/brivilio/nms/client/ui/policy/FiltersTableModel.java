package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.ui.common.AbstractStatablesTableModel;

/**
 * Table model of a tube's filters: every column of a row holds the Filter itself (rendered per
 * column by FiltersTableCellRenderer); cells are changed through the popup editors of
 * FilterCellEditorHandler, not in place.
 */
public class FiltersTableModel extends AbstractStatablesTableModel {

    public FiltersTableModel(Filter[] data, String[] columns) {
        super(data, columns);
    }

    public Class getColumnClass(int columnIndex) {
        // Every column reports Filter, so JTable uses the renderer registered for Filter in all
        // columns.
        return Filter.class;
    }
}
