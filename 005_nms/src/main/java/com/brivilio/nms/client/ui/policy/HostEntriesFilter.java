/*
 * Narrows the host catalog entries a policy filter can reference to those valid for the context's
 * device, reference type, expand mode and SG-group setting. filter keeps the input order and
 * passes each entry to canAdd, which runs the static CHECKS chain in order and rejects on the
 * first failed check. Every entry's data must be HostData, because ScopeCheck casts it without
 * testing the type.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.group.ExternalDSHostGroupData;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;

final class HostEntriesFilter implements EntriesFilterI {


    /**
     * Order matters only for speed and for the cast: ScopeCheck runs first and would throw on
     * non-host data before ServicePlanCheck is reached.
     */
    private static CheckI[] CHECKS = new CheckI[] {
            new ScopeCheck(),
            new ServicePlanCheck(),
    };

    public HostEntriesFilter() {
    }

    public CatalogEntry[] filter(CatalogEntry[] aCatalogEntryArray, RefType aRefType, EntriesFilterI.Context context) {
        java.util.List list = new java.util.ArrayList();
        for (int i = 0; i<aCatalogEntryArray.length; i++) {
            CatalogEntry catalogEntry = aCatalogEntryArray[i];
            if (canAdd(catalogEntry, aRefType, context)) {
                list.add(catalogEntry);
            }
        }
        CatalogEntry[] catalogEntries = new CatalogEntry[list.size()];
        list.toArray(catalogEntries);
        return catalogEntries;
    }

    private boolean canAdd(CatalogEntry aCatalogEntry, RefType aRefType, EntriesFilterI.Context context) {
        // With an empty CHECKS array every entry would pass, since result starts true.
        boolean result = true;
        for (int i = 0; i < CHECKS.length; i++) {
            CheckI checkI = CHECKS[i];
            result = checkI.check(aCatalogEntry, aRefType, context);
            if (!result) {
                break;
            }
        }
        return result;
    }

    private interface CheckI {
        boolean check(CatalogEntry aCatalogEntry, RefType aRefType, EntriesFilterI.Context context);
    }

    private static class ScopeCheck implements CheckI {

        public boolean check(CatalogEntry aCatalogEntry, RefType aRefType, EntriesFilterI.Context context) {

            Device device = context.getDevice();
            HostData data = (HostData) aCatalogEntry.getData();

            EntryScope scope = data.getEntryScope();
            // Inside an SG group only global entries are allowed, whatever the reference type or
            // expand mode.
            if (context.isInSgGroup()) {
                return scope.isGlobal();
            } else {

                // A dynamic external host group can be used as a source but never as a
                // destination.
                if (aRefType.equals(RefType.DESTINATION) && data instanceof ExternalDSHostGroupData) {
                    ExternalDSHostGroupData externalData = (ExternalDSHostGroupData) data;
                    if (externalData.getGroupType() == DtoConstants.HOST_GROUP_TYPE_DYNAMIC.intValue()) {
                        return false;
                    }
                }

                // A non-expandable entry passes only when the expand mode is DO_NOT_EXPAND or
                // EXPAND_NETUNIT; under any other mode it is rejected before its scope is checked.
                if (!data.isExpandable() && context.getExpandMode() != ExpandMode.DO_NOT_EXPAND && context.getExpandMode() != ExpandMode.EXPAND_NETUNIT) {
                    return false;
                } else {
                    if (scope.isGlobal()) {
                        return true;
                    } else {
                        //Entry must belong to the device itself
                        return (scope.getDeviceId() == device.getDeviceId());
                    }
                }
            }
        }
    }

    private static class ServicePlanCheck implements CheckI {

        public boolean check(CatalogEntry aCatalogEntry, RefType aRefType, EntriesFilterI.Context context) {
            // Entries whose names start with _SP_ are skipped
            if (aCatalogEntry.getName().startsWith("_SP_")) {
                return false;
            }
            return true;
        }
    }
}
