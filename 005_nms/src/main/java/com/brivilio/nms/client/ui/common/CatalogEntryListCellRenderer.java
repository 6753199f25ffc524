/*
 * Renders CatalogEntry values in a JList, showing the entry's name as text and tooltip and an icon
 * looked up in Images by path. DefaultListCellRenderer's normal rendering is the starting point
 * for each cell.
 */
package com.brivilio.nms.client.ui.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

public class CatalogEntryListCellRenderer extends DefaultListCellRenderer {


  public Component getListCellRendererComponent(JList list,
                                                Object value,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus) {
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    // A null value keeps the rendering super just produced, with no icon lookup.
    if (value == null) {
      return this;
    }
    String iconS = "common/warning16.png";
    setText(Msgi18n.getString("Common.CatalogEntry.MISSING_DATA"));
    // Any non-null value must be a CatalogEntry, or this cast throws ClassCastException.
    CatalogEntry catalogEntry = (CatalogEntry) value;
    if (value != null && catalogEntry.equals(CatalogEntry.NONE_CAT_ENTRY)) {
      iconS = "common/empty16.png";
      setText(catalogEntry.getName());
      setToolTipText(catalogEntry.getName());
    }
    else
    if (value != null) {
      // The icon path is built from the entry's icon identifier: identifier "router" gives
      // "policy/router16.png".
      iconS = "policy/" + catalogEntry.getIconIdentifier() + "16.png";
      setText(catalogEntry.getName());
      setToolTipText(catalogEntry.getName());
    }
    Icon icon = Images.getImageIcon(iconS, false);
    // Fall back to a GIF icon when no PNG is found
    if (icon == null) {
      // The GIF path is also built from the icon identifier, the NONE entry included.
      iconS = "policy/" + catalogEntry.getIconIdentifier() + "16.gif";
      icon = Images.getImageIcon(iconS, false);
    }
    setIcon(icon);
    return this;
  }
}
