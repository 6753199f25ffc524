/*
 * Decides which interface catalog entries a policy filter may reference, in input order. Read-only
 * entries always pass. Port entries are rejected inside an SG group or when bound to another
 * device, and anything left depends on whether the device supports interface catalogs.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.ifc.IfcPortData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

final class IfcEntriesFilter implements EntriesFilterI{


    public IfcEntriesFilter() {
    }

    public CatalogEntry[] filter(CatalogEntry[] aCatalogEntryArray, RefType aRefType, EntriesFilterI.Context context) {
        java.util.List list = new java.util.ArrayList();
        for (int i = 0; i<aCatalogEntryArray.length; i++) {
            CatalogEntry catalogEntry = aCatalogEntryArray[i];
            if (canAdd(catalogEntry, context)) {
                list.add(catalogEntry);
            }
        }
        CatalogEntry[] catalogEntries = new CatalogEntry[list.size()];
        list.toArray(catalogEntries);
        return catalogEntries;
    }

    private boolean canAdd(CatalogEntry aCatalogEntry, EntriesFilterI.Context context) {
        // Checked first, so a read-only entry passes even in an SG group, for another device, or
        // on a device without interface catalog support.
        if (aCatalogEntry.getAccessRights().equals(AccessRights.READ_ONLY)) {
            return true;
        }
        if (aCatalogEntry.getData() instanceof IfcPortData) {
            if (context.isInSgGroup()) return false;
            int devId = context.getDevice().getDeviceId();

            IfcPortData data = (IfcPortData) aCatalogEntry.getData();
            // A port with a null device id is not bound to a device and passes this test; one
            // bound to device 7 is rejected when the context device is 5.
            if (data.getDeviceId() != null &&
                (data.getDeviceId().intValue() != devId)) {
                return false;
            }
        }
        // This last test covers every entry left, including non-port data, so without the
        // capability only read-only entries get through.
        return context.getDevice().isCapabilitySupported(Property.interfaceCatalogsSupport);
    }

}
