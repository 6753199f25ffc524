/*
 * Table model for connection-control servers with three columns: address type, host name or IP,
 * and port. Header text, column indices and the labels for the host-or-IP choice are exposed as
 * constants for the editors and renderers that work with this table. Row handling comes from
 * AbstractStatablesTableModel.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.data.catalogs.content.coc.CocServer;
import com.brivilio.nms.client.ui.common.AbstractStatablesTableModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

final class CocIpTableModel extends AbstractStatablesTableModel
{
    public static final String HEADER_TYPE = Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.IPTable.TYPE");
    public static final String HEADER_HOST_IP = Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.IPTable.HOST_NAME_IP");
    public static final String HEADER_PORT = Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.IPTable.PORT");

    private static final String[] COLUMNS = new String[]
    {
        HEADER_TYPE,
	    HEADER_HOST_IP,
        HEADER_PORT
    };

    /**
     * These indices must match the order of COLUMNS above: type, address, port.
     */
    public static final int COL_IDX_ADDRESS_TYPE = 0;
    public static final int COL_IDX_ADRESS = 1;
    public static final int COL_IDX_PORT = 2;

    public static final String COMBO_HOST_LABEL = Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.IPTable.HOST");
    public static final String COMBO_IP_LABEL = Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.IPTable.IP");
    /**
     * These are the labels offered for the address-type column: a host name or a literal IP.
     */
    public static final String[] ADDRESS_TYPES = new String[]
    {
	COMBO_HOST_LABEL,
	COMBO_IP_LABEL
    };

    public CocIpTableModel(CocServer[] data)
    {
        super(data, COLUMNS);
    }

    /**
     * Every column reports CocServer, so a JTable picks the renderer and editor registered for
     * that one class for all cells, and those handle the per-column display.
     */
    public Class getColumnClass(int index)
    {
        return CocServer.class;
    }
}
