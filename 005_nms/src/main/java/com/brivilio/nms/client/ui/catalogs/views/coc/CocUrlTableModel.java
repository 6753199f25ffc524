/*
 * Two-column table model for URL-based connection-control servers, showing the URL and port.
 * Column headers and indices are constants, and rows come from AbstractStatablesTableModel.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.data.catalogs.content.coc.CocServer;
import com.brivilio.nms.client.ui.common.AbstractStatablesTableModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

final class CocUrlTableModel extends AbstractStatablesTableModel
{
  public static final String HEADER_URL = Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.URLTable.URL");
  public static final String HEADER_PORT = Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.URLTable.PORT");

    private static final String[] COLUMNS = new String[]
    {
        HEADER_URL,
        HEADER_PORT
    };

    /**
     * These indices match COLUMNS: the URL is first and the port second.
     */
    public static final int COL_IDX_ADRESS = 0;
    public static final int COL_IDX_PORT = 1;

    public CocUrlTableModel(CocServer[] data)
    {
        super(data, COLUMNS);
    }

    /**
     * CocServer is reported for both columns, so a single renderer or editor registered for that
     * class handles each cell.
     */
    public Class getColumnClass(int index)
    {
        return CocServer.class;
    }
}
