/*
 * Describes an IFC port catalog entry by device, switch and port ids. The ids are boxed Integers,
 * so any of them may be null. A missing device id switches the icon to the "any" form, while the
 * subtype stays IFC_PORT.
 */
package com.brivilio.nms.client.data.catalogs.content.ifc;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;

public class IfcPortData implements EntryDataI {
    private Integer deviceId;
    private Integer switchId;
    private Integer portId;

    public IfcPortData(Integer deviceId, Integer switchId, Integer portId) {
        this.deviceId = deviceId;
        this.switchId = switchId;
        this.portId = portId;
    }

    @Override
    public String getIconIdentifier() {
        // For example, (null, null, null) gets the IFC_ANY icon and (3, 1, 7) gets the IFC_PORT
        // icon. The switch and port ids play no part in the choice.
        if (deviceId == null)
            return ViewType.IFC_ANY.getIconIdentifier();
        return ViewType.IFC_PORT.getIconIdentifier();
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.IFC;
    }

    @Override
    public CatalogSubType getCatalogSubType() {
        return CatalogSubType.IFC_PORT;
    }

    @Override
    public EntryDataI asNew() {
        // The ids are passed without unboxing, so switchId or portId may be null, just as
        // deviceId may be null. For example, an "any" entry with a null switch id can be
        // copied.
        return new IfcPortData(deviceId, switchId, portId);
    }

    @Override
    public String toString() {
        // A null id prints as "null", as in "deviceId=null".
        return "Ifc Port Data{" +
                "deviceId=" + deviceId +
                ", switchId=" + switchId +
                ", portId=" + portId +
                '}';
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public Integer getSwitchId() {
        return switchId;
    }

    public Integer getPortId() {
        return portId;
    }
}
