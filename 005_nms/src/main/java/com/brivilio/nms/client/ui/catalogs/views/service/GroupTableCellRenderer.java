package com.brivilio.nms.client.ui.catalogs.views.service;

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
 * This class is a table cell renderer for the table.
 * It sets the text and icon of the cell from the referenced host entry.
 */
final class GroupTableCellRenderer extends DefaultTableCellRenderer {

    private Map hostEntriesMap;

    public GroupTableCellRenderer(Map hostEntriesMap) {
        super();

        // Fails early so a missing map is reported at construction rather than on first paint.
        if (hostEntriesMap == null) {
            throw new NullPointerException("hostEntriesMap"); //NOI18N
        }
        this.hostEntriesMap = hostEntriesMap;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        // The superclass call sets selection colours and borders; text and icon are overwritten
        // below.
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        GroupItem groupItem = (GroupItem) value;
        // Looks up the host entry by the group item's reference id; a null result means the
        // referenced entry is absent from the map.
        CatalogEntry catalogEntry = (CatalogEntry) hostEntriesMap.get(groupItem.getRefEntryId());

        String text = null;
        ImageIcon icon = null;

        if (catalogEntry == null) {
            // the host entry does not exist (any more)...
            text = "MISSING DATA (" + groupItem.toString() + ")"; //NOI18N
            icon = Images.getImageIcon("common/warning16.png"); //NOI18N
        } else if (column == 0) {
            text = catalogEntry.getName();
            // The icon name is built from the entry's icon identifier, for example "policy/" + id
            // + "16.png".
            icon = Images.getImageIcon("policy/" + catalogEntry.getIconIdentifier() + "16.png"); //NOI18N
        } else {
            // don't show data in columns other than the first one
            icon = null;
            text = null;
        }

        setText(text);
        setIcon(icon);

        return label;
    }

}
