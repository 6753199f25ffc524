/*
 * Supplies six columns for network domain catalog entries. For three derived columns, getDetails
 * joins values from the domain's routing map items with ", ": the session map names, the distinct
 * unit names, and the distinct device names across all maps, each kept in first-seen order.
 * getCompareObject instead sorts those columns by the first routing map item only (and its first
 * device). Sorting therefore follows that first value, not the whole displayed text.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.NetworkDomainData;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapDeviceItem;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapItem;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;
import java.util.Date;

public class NetworkDomainBuilder implements DetailsBuilderI {

       // Columns' titles and indexes
       private static String[] COLUMNS = { Msgi18n.getString("Catalog.Common.Table.NAME"),
                                           Msgi18n.getString("Catalog.Common.Table.DESCRIPTION"),
                                           "Session Maps",
                                           "SMP Groups",
                                           "Service Gateways",
                                           Msgi18n.getString("Catalog.Common.Table.DATE_MODIFIED")};

    private final int COLUMN_OFFSET_NAME = 0;
    private final int COLUMN_OFFSET_DESCR = 1;
    private final int COLUMN_OFFSET_SESSION_MAPS = 2;
    private final int COLUMN_OFFSET_SMP_GROUPS = 3;
    private final int COLUMN_OFFSET_SERVCIE_GATEWAYS = 4;
    private final int COLUMN_OFFSET_DATE = 5;

    public String getDetails(EntryDataI entryData, int column) {
        NetworkDomainData networkDomainData = (NetworkDomainData) entryData;

        // Every map's name is listed, duplicates included; for example, maps A and B give "A, B".
        // A null or empty list gives an empty cell.
        if (column == COLUMN_OFFSET_SESSION_MAPS) {
            ArrayList<RoutingMapItem> sessionMaps = networkDomainData.getRoutingMapItems();
            if (sessionMaps == null || sessionMaps.isEmpty())
                return "";

            String sessionMapsStr = "";
            for (int i = 0; i < sessionMaps.size(); i++) {
                if (i > 0)
                    sessionMapsStr += ", ";
                sessionMapsStr += sessionMaps.get(i).getName();
            }
            return sessionMapsStr;
        }

        if (column == COLUMN_OFFSET_SMP_GROUPS) {
            ArrayList<RoutingMapItem> sessionMaps = networkDomainData.getRoutingMapItems();
            if (sessionMaps == null || sessionMaps.isEmpty())
                return "";

            //  calculate unique SMPs..
            ArrayList<String> uniqueSmpStrs = new ArrayList<String>();
            String currSmp = null;
            for (int i = 0; i < sessionMaps.size(); i++) {
                currSmp = sessionMaps.get(i).getUnitName();
                if (!uniqueSmpStrs.contains(currSmp)) {
                    uniqueSmpStrs.add(currSmp);
                }
            }

            //  add unique SMPs to text string
            String smpsStr = "";
            for (int i = 0; i < uniqueSmpStrs.size(); i++) {
                if (i > 0)
                    smpsStr += ", ";
                smpsStr += uniqueSmpStrs.get(i);
            }
            return smpsStr;
        }

        if (column == COLUMN_OFFSET_SERVCIE_GATEWAYS) {
            ArrayList<RoutingMapItem> sessionMaps = networkDomainData.getRoutingMapItems();
            if (sessionMaps == null || sessionMaps.isEmpty())
                return "";

            //  calculate unique devices..
            ArrayList<String> uniqueDeviceStrs = new ArrayList<String>();
            String currDevice = "";
            // Each map's device list must be non-null here, because it is walked with no null
            // check. Device names are collected across all maps. For example, one map with D1 and
            // D2 and another with D2 and D3 give "D1, D2, D3".
            for (int i = 0; i < sessionMaps.size(); i++) {
                ArrayList<RoutingMapDeviceItem> devices = sessionMaps.get(i).getDeviceItems();
                for (int d = 0; d < devices.size(); d++) {
                    currDevice = devices.get(d).getDeviceName();
                    if (!uniqueDeviceStrs.contains(currDevice)) {
                        uniqueDeviceStrs.add(currDevice);
                    }
                }
            }

            //  add unique devices to text string
            String devicesStr = "";
            for (int i = 0; i < uniqueDeviceStrs.size(); i++) {
                if (i > 0)
                    devicesStr += ", ";
                devicesStr += uniqueDeviceStrs.get(i);
            }
            return devicesStr;
        }

        // Name, description, date and unknown columns are blank here. The table takes those values
        // from the entry itself, not from this method.
        return "";
    }

    public String[] getColumns() { return COLUMNS; }

    public Object getCompareObject(CatalogEntry entry, int column) {
        // The cast and the lookup run before the switch, so even the name and date columns need
        // NetworkDomainData in the entry.
        NetworkDomainData networkDomainData = ((NetworkDomainData)entry.getData());
        ArrayList<RoutingMapItem> sessionMaps = networkDomainData.getRoutingMapItems();
        switch (column) {
            case COLUMN_OFFSET_NAME:
                return entry.getName();
            case COLUMN_OFFSET_DESCR:
                return entry.getDescription();
            case COLUMN_OFFSET_SESSION_MAPS:
                if (sessionMaps == null || sessionMaps.isEmpty())
                    return "";
                return sessionMaps.get(0).getName();
            case COLUMN_OFFSET_SMP_GROUPS:
                if (sessionMaps == null || sessionMaps.isEmpty())
                    return "";
                return sessionMaps.get(0).getUnitName();
            case COLUMN_OFFSET_SERVCIE_GATEWAYS:
                if (sessionMaps == null || sessionMaps.isEmpty())
                    return "";
                // Unlike getDetails, this branch treats a null device list like an empty one and
                // returns "" for both.
                if (sessionMaps.get(0).getDeviceItems() == null || sessionMaps.get(0).getDeviceItems().isEmpty())
                    return "";
                return sessionMaps.get(0).getDeviceItems().get(0).getDeviceName();
            case COLUMN_OFFSET_DATE:
                return new Date(entry.getLastChanged());
        }
        // Any index outside 0 to 5 returns null.
        return null;
    }
}
