/*
 * Renders a table cell holding a CatalogEntry; any other value falls back to the superclass text,
 * shown without an icon.
 */
package com.brivilio.nms.client.ui.catalogs.views.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a catalog entry cell by the entry's name and catalog icon, with the name as tooltip.
 */
public class CatalogEntryTableCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Sets the selection and focus colours, and the toString text that non-entry values keep.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof CatalogEntry) {
            CatalogEntry catalogEntry = (CatalogEntry) value;
            setText(catalogEntry.getName());
            setToolTipText(catalogEntry.getName());
            setIcon(Images.getImageIcon("policy/" + catalogEntry.getIconIdentifier() + "16.png", false));
        }
        else {
            // The table reuses this one renderer for all its cells, and the superclass never
            // touches the icon, so this keeps a previous entry's icon from staying on a non-entry
            // cell.
            setIcon(null);
        }
        return this;
    }
}
