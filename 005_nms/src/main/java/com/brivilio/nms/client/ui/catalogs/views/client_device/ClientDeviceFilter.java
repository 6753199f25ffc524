package com.brivilio.nms.client.ui.catalogs.views.client_device;

import javax.swing.RowFilter;

/**
 * Keeps the rows whose text in one of the given columns (all columns when none are given)
 * contains the filter text, matched with or without case.
 */
public class ClientDeviceFilter extends RowFilter<ClientDeviceTableModel, Integer> {

    private final String text;
    private final boolean isCaseSensitive;
    private final int[] columns;

    public ClientDeviceFilter(String text, boolean isCaseSensitive, int... columns) {
        this.isCaseSensitive = isCaseSensitive;
        // Lowered once here, so a case-free match only has to lower the cell value; a null text
        // throws here.
        this.text = isCaseSensitive ? text : text.toLowerCase();
        this.columns = columns;
    }

    @Override
    public boolean include(Entry<? extends ClientDeviceTableModel, ? extends Integer> entry) {
        // No columns given means every column of the row is searched.
        if (columns.length == 0) {
            for (int i = 0; i < entry.getValueCount(); i++) {
                if (matches(entry.getStringValue(i))) {
                    return true;
                }
            }
            return false;
        }
        for (int column : columns) {
            if (matches(entry.getStringValue(column))) {
                return true;
            }
        }
        return false;
    }

    private boolean matches(String value) {
        // An empty filter text matches every row, since every string contains the empty string.
        return (isCaseSensitive ? value : value.toLowerCase()).contains(text);
    }
}
