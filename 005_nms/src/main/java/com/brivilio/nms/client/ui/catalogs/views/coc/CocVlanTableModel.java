/*
 * Two-column table model for VLAN connection-control servers, showing an IP and a VLAN id for each
 * VlanCocServer row. Shared header and index constants keep editors and renderers in step with the
 * column order.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.data.catalogs.content.coc.CocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.VlanCocServer;
import com.brivilio.nms.client.ui.common.AbstractStatablesTableModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

final class CocVlanTableModel extends AbstractStatablesTableModel
{
	public static final String HEADER_IP = Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.VlanTable.IP");
	public static final String HEADER_VLAN_ID = Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.VLANTable.VLANID");

	private static final String[] COLUMNS = new String[]
	{
		HEADER_IP,
		HEADER_VLAN_ID
	};

	/**
	 * These indices follow COLUMNS: the IP is at 0 and the VLAN id at 1.
	 */
	public static final int COL_IDX_IP = 0;
	public static final int COL_IDX_VLAN_ID = 1;

	public CocVlanTableModel(VlanCocServer[] data)
	{
		super(data, COLUMNS);
	}

	/**
	 * Every column reports CocServer, so class-based renderer lookup sends all cells to the same
	 * component.
	 */
	public Class getColumnClass(int index)
	{
		return CocServer.class;
	}
}
