/*
 * Two-column table model, Name and Server Deployment, over an array of IsCocServer rows. It
 * reports CocServer as the class of every column.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.data.catalogs.content.coc.CocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.IsCocServer;
import com.brivilio.nms.client.ui.common.AbstractStatablesTableModel;

final class CocIsTableModel extends AbstractStatablesTableModel
{
	public static final String HEADER_NAME = "Name";
	public static final String HEADER_SD = "Server Deployment";

	private static final String[] COLUMNS = new String[]
	{
		HEADER_NAME,
		HEADER_SD
	};

	/**
	 * These indices follow the order of COLUMNS.
	 */
	public static final int COL_NAME = 0;
	public static final int COL_SD = 1;

	public CocIsTableModel(IsCocServer[] data)
	{
		super(data, COLUMNS);
	}

	/**
	 * The same CocServer class is reported for each column, so a single class-based renderer or
	 * editor serves the whole table.
	 */
	public Class getColumnClass(int index)
	{
		return CocServer.class;
	}
}
