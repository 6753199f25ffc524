package com.brivilio.nms.client.ui.config.view.panels.ne.devicesystem.storage;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the numeric (Integer and Double) columns of the device storage and HR tables as plain
 * text aligned with the text columns; a missing value (null) is shown empty.
 */
public class StorageTableCellRenderer extends DefaultTableCellRenderer
{
    public StorageTableCellRenderer()
    {
        // JTable's own number renderers align right, so left alignment keeps these numeric columns
        // in line with the text columns.
        setHorizontalAlignment(SwingConstants.LEFT);
    }

    protected void setValue(Object value)
    {
        setText(value == null ? "" : value.toString());
    }
}
