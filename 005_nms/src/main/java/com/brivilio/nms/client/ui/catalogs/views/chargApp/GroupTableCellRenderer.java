/*
 * Renders cells of the services table, where each cell value is a GroupItem. Column 1 shows the
 * item's tethering icon and label. Other columns look the referenced entry up in the map given at
 * construction: column 0 shows its name and a policy icon, a missing entry shows a warning with
 * the item's text, and any other column is left blank.
 */
package com.brivilio.nms.client.ui.catalogs.views.chargApp;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
  * Cell renderer for GroupItem table. if column idx == TETHERING_COLUMN
 * supply text based on actual tethering (icon and text)
 * for other columns case  -look for entry in map
 */
final class GroupTableCellRenderer extends DefaultTableCellRenderer
{
    /**
     * Raw map from an item's reference id to its CatalogEntry; the constructor rejects null.
     */
    private Map entriesMap;
	private final static int TETHERING_COLUMN = 1;
    
    public GroupTableCellRenderer(final Map entriesMap)
        {
        super();
        if (entriesMap == null)
            throw new NullPointerException("entriesMap");
        this.entriesMap = entriesMap;
        }
    
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
        {
        // The superclass call applies selection colours and focus border and returns this
        // renderer, so label and this are the same object.
        JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        GroupItem groupItem = (GroupItem)value;
		
		
		if (column == TETHERING_COLUMN)
			{
			label.setIcon(Images.getImageIcon(groupItem.getTethering().getIconId()));
			label.setText(groupItem.getTethering().getLabel());
			return label;
			}
		
        // Lookup uses the item's getRefEntryId as the key, so a hit depends on that id's equals
        // and hashCode matching the map keys.
        CatalogEntry catalogEntry = (CatalogEntry)entriesMap.get(groupItem.getRefEntryId());
        String text = null;
        ImageIcon icon = null;
        if (catalogEntry == null)
            {
            text = "MISSING DATA (" + groupItem.toString() + ")";
            icon = Images.getImageIcon("common/warning16.png");
            }
        else if (column == 0)
            {
            text = catalogEntry.getName();
            // An icon identifier "x" resolves to the image "policy/x16.png".
            icon = Images.getImageIcon("policy/" + catalogEntry.getIconIdentifier() + "16.png");
            }
        else
            {
            // Columns other than 0 and 1 render with no text and no icon.
            icon = null;
            text = null;
            }
        setText(text);
        setIcon(icon);
        return label;
        }
}
