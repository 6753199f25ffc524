/*
 * Table model over statable service content rows; every column reports ServiceContent as its
 * class, so JTable resolves each column's renderer by that same type.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceContent;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.ui.common.AbstractStatablesTableModel;

final class ContentTableModel extends AbstractStatablesTableModel
{
	public ContentTableModel(StatableI[] data, String[] columns)
	{
		super(data, columns);
	}

	public Class getColumnClass(int columnIndex)
	{
		return ServiceContent.class;
	}
}
