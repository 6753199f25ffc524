package com.brivilio.nms.client.ui.catalogs.views.chargPlan;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.chargPlan.ChargPlanAppGroupItem;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws an application of a charging plan by the name and icon of the charging application it
 * refers to, looked up in the given map; a reference the map lacks shows a warning.
 */
final class AppGroupTableCellRenderer extends DefaultTableCellRenderer
{
    private final Map entriesMap;

    public AppGroupTableCellRenderer(final Map entriesMap)
    {
        this.entriesMap = entriesMap;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Every value in this column must be a ChargPlanAppGroupItem; a null value fails here.
        ChargPlanAppGroupItem groupItem = (ChargPlanAppGroupItem) value;
        // The map is keyed by the referenced entry id; no entry under that id means the referenced
        // charging application is not loaded.
        CatalogEntry catalogEntry = (CatalogEntry) entriesMap.get(groupItem.getRefEntryId());
        if (catalogEntry == null)
        {
            // The id stays in the text so the missing reference can still be identified.
            setText("MISSING DATA (" + groupItem.getRefEntryId() + ")");
            setIcon(Images.getImageIcon("common/warning16.png"));
        }
        else
        {
            setText(catalogEntry.getName());
            setIcon(Images.getImageIcon("policy/" + catalogEntry.getIconIdentifier() + "16.png"));
        }
        return this;
    }
}
