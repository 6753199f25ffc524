/*
 * Table cell renderer that shows each application-group row as the name and icon of the service
 * catalog entry it refers to. At construction it indexes every SERVICE entry of subtype
 * SERVICE_MEMBER by id. Each cell then looks up its item's referenced id in that snapshot, and ids
 * that are not found are shown as a warning.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.coc.AppGroupItem;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class AppsTableCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * This map is a snapshot filled once in the constructor. Service entries added later are not
	 * in it until a new renderer is created.
	 */
	private HashMap<Integer, CatalogEntry> services = new HashMap<Integer, CatalogEntry>();

	public AppsTableCellRenderer()
	{
		CatalogEntry[] srv = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.SERVICE);
		for (CatalogEntry c : srv) 
		{
			if (CatalogSubType.SERVICE_MEMBER.equals(c.getData().getCatalogSubType()))
			{
				services.put(c.getId(),c);
			}
		}
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Every cell value is expected to be an AppGroupItem; a value of any other type fails this
		// cast.
		AppGroupItem groupItem = (AppGroupItem)value;

		CatalogEntry catalogEntry = services.get(groupItem.getRefEntryId().getId());
		String text = null;
		ImageIcon icon = null;

		if (catalogEntry == null)
		{
			// A reference with no matching service member gets a warning icon and text that
			// includes the item's own string form.
			text = "MISSING DATA (" + groupItem.toString() + ")";
			icon = Images.getImageIcon("policy/warning16.gif");
		}
		else
		{
			text = catalogEntry.getName();
			// The icon path is built from the entry's icon identifier; for example, identifier
			// "web" gives "policy/web16.png".
			icon = Images.getImageIcon("policy/" + catalogEntry.getIconIdentifier()+"16.png");
		}
		setText(text);
		setIcon(icon);
		return label;
	}
}
