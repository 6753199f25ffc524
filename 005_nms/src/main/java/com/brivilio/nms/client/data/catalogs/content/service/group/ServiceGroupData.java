/*
 * Immutable data for a service group catalog entry: an optional parent id and an array of group
 * items that reference other entries. Changes never modify this object. addGroupItem,
 * removeGroupItem, replaceParentId and asNew each return a new instance, so callers must keep the
 * result. Removal is a soft delete that marks items deleted and keeps them in the array, and asNew
 * later drops them when copying.
 */
package com.brivilio.nms.client.data.catalogs.content.service.group;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ServiceGroupData implements ServiceDataI {

    private final GroupItem[] groupItems;
    private final Integer parentId;

    /**
     * parentId may be null, but groupItems may not, so the other methods can read its length
     * without a check.
     */
    public ServiceGroupData(final Integer parentId, final GroupItem[] groupItems)
    {
        this.parentId = parentId;
        if (groupItems == null)
            throw new NullPointerException("groupItems");
        this.groupItems = groupItems;
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.SERVICE;
    }

    @Override
    public String getIconIdentifier() {
        return "protocolsGroup";
    }

    @Override
    public CatalogSubType getCatalogSubType() {
        return CatalogSubType.SERVICE_GROUP;
    }

    @Override
    public EntryDataI asNew() {
        // Deleted items are left out, and the rest are re-created as NEW with fresh ids, keeping
        // only their referenced entry id. The parent id carries over.
        List<GroupItem> list = new ArrayList<GroupItem>();
        for (int i = 0; i < groupItems.length; i++) {
            GroupItem groupItem = groupItems[i];
            State state = groupItem.getState();
            if (!state.isDeleted()) {
                list.add(new GroupItem(
                        IdGenerator.getInstance().getId(),State.NEW,groupItem.getRefEntryId()));
            }
        }
        GroupItem[] newGroupItems = new GroupItem[list.size()];
        list.toArray(newGroupItems);
        return new ServiceGroupData(parentId, newGroupItems);
    }

    @Override
    public ServiceType getServiceType()
    {
        return ServiceType.GROUP;
    }

    public Integer getParentId() {
        return parentId;
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public GroupItem[] getGroupItems() {
        return groupItems;
    }

    public ServiceGroupData addGroupItem(GroupItem groupItem)
    {
        // Example: two existing items give a new array of three with the added item last, and this
        // instance keeps its two.
        GroupItem[] groupItems = new GroupItem[this.groupItems.length + 1];
        System.arraycopy(this.groupItems, 0, groupItems, 0, this.groupItems.length);
        groupItems[groupItems.length - 1] = groupItem;
        return new ServiceGroupData(parentId, groupItems);
    }

    public ServiceGroupData removeGroupItem(CmsObjIdI entryId) {
        // Copies the array so that marking items deleted does not change this instance.
        GroupItem[] groupItems = new GroupItem[this.groupItems.length];
        System.arraycopy(this.groupItems, 0, groupItems, 0, groupItems.length);
        for (int i = 0; i < groupItems.length; i++) {
            GroupItem groupItem = groupItems[i];
            // Every item referencing entryId is marked, not just the first, and the array length
            // stays the same.
            if (groupItem.getRefEntryId().equals(entryId))
                groupItems[i] = (GroupItem) groupItem.toDeleted();
        }
        return new ServiceGroupData(this.parentId, groupItems);
    }

    public ServiceGroupData replaceParentId(Integer targetParentId) {
        // The new instance shares this instance's item array.
        return new ServiceGroupData(targetParentId, this.groupItems);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("ServiceGroupData{")
                .append("groupItems=")
                .append(groupItems==null ? null : Arrays.asList(groupItems))
                .append(", parentId=")
                .append(parentId)
                .append('}');
        return sb.toString();
    }

    /**
     * Same array as getGroupItems.
     */
    public GroupItem[] getItems() {
        return groupItems;
    }
}
