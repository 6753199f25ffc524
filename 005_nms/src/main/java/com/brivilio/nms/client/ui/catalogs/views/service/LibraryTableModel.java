/*
 * Holds the filtered protocols of a service library as table rows and keeps them sorted by one
 * column. The constructor copies the library's filtered protocols into a list and sorts it with
 * this object as the Comparator. setSortIndex changes the sort column or reverses the direction,
 * re-sorts the list in place and tells the table to reload. getValueAt returns the whole protocol
 * for every column, leaving the renderer and LibraryPanel to pick the field shown.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.address.PortRange;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.TransportProtocol;
import com.brivilio.nms.client.model.topology.ServiceLibrary;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 * This table model is used by service library table.
 * It handles protocols list and their sorting.
 */
final class LibraryTableModel extends AbstractTableModel implements Comparator
{
    /**
     * Order must match the COL_IDX constants and the column cases in the renderer, getCellLabel
     * and getCompareVal.
     */
    private static String[] COLUMNS = {
        Msgi18n.getString("Catalog.Service.ProtocolLibrary.Table.NAME"),
        Msgi18n.getString("Catalog.Service.ProtocolLibrary.Table.NETWORK"),
        Msgi18n.getString("Catalog.Service.ProtocolLibrary.Table.TRANSPORT"),
        Msgi18n.getString("Catalog.Service.ProtocolLibrary.Table.PORT_RANGE"),
        Msgi18n.getString("Catalog.Service.ProtocolLibrary.Table.DESCRIPTION")};
    private List protocolList;
    public static final int COL_IDX_NAME = 0;
    public static final int COL_IDX_NETWORK = 1;
    public static final int COL_IDX_TRANSPORT = 2;
    public static final int COL_IDX_PORT_RANGE = 3;
    public static final int COL_IDX_DESCRIPTION = 4;

    // sorting
    private int iSortIndex = 0;
    /**
     * true means ascending, and it is not reset when the sort column changes; together with
     * iSortIndex it drives compare.
     */
    private boolean bSortOrderToggle = true;
    /**
     * Public so LibraryPanel's header renderer can show them on the sorted column.
     */
    public ImageIcon ascendingArrowImage = Images.getImageIcon("common/ascendingArrow.png");
    public ImageIcon descendingArrowImage = Images.getImageIcon("common/descendingArrow.png");


    /**
     * Constructs the table model from all the protocols in the library.
     * The filter might be used to filter the protocols.
     * 
     * @param serviceLibrary
     * @param filter
     */
    public LibraryTableModel(ServiceLibrary serviceLibrary,
                             ServiceLibrary.Filter filter)
    {
        Enumeration enumeration = serviceLibrary.protocols( filter );
        protocolList = new ArrayList<ServiceLibraryProtocol>();
        while (enumeration.hasMoreElements()) {
            ServiceLibraryProtocol aProtocol = (ServiceLibraryProtocol)enumeration.nextElement();
            protocolList.add(aProtocol);
        }
        // Sorted by name ascending, since the sort fields start at column 0 and true.
        Collections.sort(protocolList, this);
    }


    /**
     * Called by LibraryPanel.
     *
     * @param iSortIndex
     */
    public void setSortIndex(int iSortIndex)
    {
        if (iSortIndex == this.iSortIndex) {
            // Example: sorted ascending by name, clicking name again sorts descending, and
            // clicking transport next sorts by transport, still descending.
            bSortOrderToggle = !bSortOrderToggle;
        }
        this.iSortIndex = iSortIndex;
        // The list is sorted in place, so getValueAt row indexes change and the table is told to
        // reload its rows; the header repaints from getSortIndex.
        Collections.sort(protocolList, this);
        fireTableDataChanged();
    }


    /**
     *
     * @return iSortIndex
     */
    public int getSortIndex()
    {
        return iSortIndex;
    }


    public int getColumnCount()
    {
        return COLUMNS.length;
    }


    public int getRowCount()
    {
        return protocolList.size();
    }


    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // No field is picked here; the renderer takes the text from the protocol according to the
        // column.
        return protocolList.get(rowIndex);
    }


    /**
     *
     * @param column
     * @return column name at index
     */
    public String getColumnName(int column)
    {
        return COLUMNS[column];
    }

    /**
     *
     * @param rowIndex
     * @param columnIndex
     * @return always false
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }


    /**
     * Simple protocol comparison according to port range
     *
     * @param proto1
     * @param proto2
     * @return int
     */
    public int comparePorts(ServiceLibraryProtocol proto1, ServiceLibraryProtocol proto2) {
        PortRange[] range1 = proto1.getPortRanges();
        PortRange[] range2 = proto2.getPortRanges();

        // pos and neg swap when descending, so every branch below flips with the direction.
        int pos = 1;
        int neg = -1;

        if (bSortOrderToggle == false) {
            pos = -1;
            neg = 1;
        }

        // Null or empty range arrays sort before protocols with ports when ascending and after
        // them when descending.
        if (range1 == null
            && range2 == null) {

            return 0;
        }
        if (range1 != null
            && range2 == null) {

            return pos;
        }
        if (range1 == null
            && range2 != null) {

            return neg;
        }
        if (range1.length == 0 && range2.length == 0) {
            return 0;
        }
        if (range1.length > 0 && range2.length == 0) {
            return pos;
        }
        if (range1.length == 0 && range2.length > 0) {
            return neg;
        }

        // Only the first range's start port is compared. Example: ascending, a protocol starting
        // at 22 comes before one starting at 80. Equal start ports return 0, and Collections.sort,
        // being stable, keeps their previous order.
        int port1 = range1[0].getFromPort().intValue();
        int port2 = range2[0].getFromPort().intValue();

        if (port1 == port2) { return 0; }
        if (port1 > port2) {
            return pos;
        }
        if (port1 < port2) {
            return neg;
        }
        return 0;
    }


    public int compare(Object obj1, Object obj2) {
        int pos = 1; // positive number
        int neg = -1; // negative number
        if (bSortOrderToggle == false) {
            pos = -1;
            neg = 1;
        }
        ServiceLibraryProtocol proto1 = (ServiceLibraryProtocol)obj1;
        ServiceLibraryProtocol proto2 = (ServiceLibraryProtocol)obj2;
        // Column 3 is the port range column, compared by number instead of as text.
        if (iSortIndex == 3) {
            return comparePorts(proto1, proto2);
        }
        String s1 = getCompareVal(proto1);
        String s2 = getCompareVal(proto2);
        if (s1 == null && s2 == null) {
            return 0;
        }
        // A missing value sorts after a present one when ascending, and before it when descending.
        if (s1 != null && s2 == null) {
            return pos;
        }
        if (s1 == null && s2 != null) {
            return neg;
        }
        // String compareTo is case-sensitive, so upper-case letters order before all lower-case
        // ones; the sign is flipped for descending.
        int iRes = s1.compareTo(s2);
        if (bSortOrderToggle == false) { iRes *= -1; }
        return iRes;
    }


    private String getCompareVal(ServiceLibraryProtocol protocol) {
        String s = "";
        // Has no case for column 3 because compare handles port ranges before calling this.
        switch (iSortIndex) {
            case COL_IDX_NAME:
                s = protocol.getName();
                break;
            case COL_IDX_NETWORK:
                s = protocol.getNetworkProtocol().getName();
                break;
            case COL_IDX_TRANSPORT:
                TransportProtocol transportProtocol = protocol.getTransportProtocol();
                s = transportProtocol == null ?
                    Msgi18n.getString("Catalog.Service.ProtocolLibrary.Table.NA") :
                    transportProtocol.getName();
                break;

            case COL_IDX_DESCRIPTION:
                s = protocol.getDescription();
                break;
            default:
                s = "";
                break;
        }
        return s;
    }


    public boolean isSortAscending()
    {
        return bSortOrderToggle;
    }
}
