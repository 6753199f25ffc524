/*
 * Walks the parent links of service catalog entries to build the chain from a root down to a given
 * entry. getParent picks the rule by service type: groups and secondary members name their parent
 * by numeric id, and primary members are found in some group's item list. MON_GROUP entries have
 * no parent. Every lookup scans the whole entries array, and getEntryPath calls getParent over and
 * over until it returns null.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.service.group.ServiceGroupData;
import com.brivilio.nms.client.data.catalogs.content.service.member.SecondaryMemberData;
import com.brivilio.nms.common.config.ConfigManager;

import java.util.Collections;
import java.util.Stack;

public final class ServiceUtils {

    // consts
    public static final int MAX_SERVICE_PATH_LENGTH = ConfigManager.getIntProperty("serviceTree.maxPathLength", "client");

    // constructors

    private ServiceUtils() {
    }


    /**
     * Pushes the entry, then each parent in turn until getParent returns null, then reverses the
     * stack so the result runs from the topmost ancestor to the entry itself. For a primary member
     * in a group whose own parent id is null, the result is [group, member].
     */
    public static CatalogEntry[] getEntryPath(CatalogEntry entry, CatalogEntry[] entries) {
        Stack stack = new Stack();
        stack.push(entry);
        CatalogEntry parent = entry;
        do {
            parent = getParent(parent, entries);
            if (parent != null)
                stack.push(parent);
        } while (parent != null);
        Collections.reverse(stack);
        CatalogEntry[] path = new CatalogEntry[stack.size()];
        stack.toArray(path);
        return path;
    }


    /**
     * Every entry's data must be a ServiceDataI; any service type other than the four checked
     * throws IllegalArgumentException naming the child.
     */
    public static CatalogEntry getParent(CatalogEntry child, CatalogEntry[] entries) {
        ServiceDataI serviceData = (ServiceDataI) child.getData();
        ServiceType serviceType = serviceData.getServiceType();
        if (ServiceType.GROUP == serviceType) {
            ServiceGroupData groupData = (ServiceGroupData) serviceData;
            return getGroupParent(groupData, entries);
        }
        if (ServiceType.MON_GROUP == serviceType)
            return null;
        if (ServiceType.PRIMARY_MEMBER == serviceType)
            return getPrimaryMemberParent(child, entries);
        if (ServiceType.SECONDARY_MEMBER == serviceType) {
            SecondaryMemberData secondaryMemberData = (SecondaryMemberData) serviceData;
            return getSecondaryMemberParent(secondaryMemberData, entries);
        }

        throw new IllegalArgumentException(child.toString());
    }


    private static CatalogEntry getSecondaryMemberParent(SecondaryMemberData secondaryMemberData,
                                                         CatalogEntry[] entries) {
        int id = secondaryMemberData.getParentId();
        for (int i = 0; i < entries.length; i++) {
            CatalogEntry entry = entries[i];
            // Matches on the numeric id; the first match in array order wins, and null means no
            // entry in the array has that id.
            if (entry.getId() == id)
                return entry;
        }
        return null;
    }


    /**
     * Returns the first GROUP entry whose items reference the child's EntryId, so a member listed
     * in several groups gets the earliest one in the array.
     */
    private static CatalogEntry getPrimaryMemberParent(CatalogEntry child, CatalogEntry[] entries) {
        for (int i = 0; i < entries.length; i++) {
            CatalogEntry anEntry = entries[i];
            ServiceDataI serviceData = (ServiceDataI) anEntry.getData();
            ServiceType serviceType = serviceData.getServiceType();
            if (ServiceType.GROUP == serviceType) {
                ServiceGroupData serviceGroupData = (ServiceGroupData) serviceData;
                GroupItem[] groupItems = serviceGroupData.getGroupItems();
                for (int j = 0; j < groupItems.length; j++) {
                    GroupItem groupItem = groupItems[j];
                    EntryId entryId = groupItem.getRefEntryId();
                    if (entryId.equals(child.getEntryId())) {
                        return anEntry;
                    }
                }
            }
        }
        return null;
    }


    private static CatalogEntry getGroupParent(ServiceGroupData serviceGroupData, CatalogEntry[] entries) {
        // A null parent id means the group has no parent; checking it first keeps the unboxing on
        // the next line from throwing NullPointerException.
        if (serviceGroupData.getParentId() == null)
            return null;
        int id = serviceGroupData.getParentId();
        for (int i = 0; i < entries.length; i++) {
            CatalogEntry entry = entries[i];
            if (entry.getId() == id)
                return entry;
        }
        return null;
    }
}
