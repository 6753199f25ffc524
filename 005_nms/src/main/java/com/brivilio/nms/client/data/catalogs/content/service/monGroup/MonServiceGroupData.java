/*
 * Holds the group items of a monitoring service group catalog entry, each of which refers to
 * another entry by id. The add, remove and asNew methods build a fresh array and return a new
 * instance instead of changing this one. getGroupItems and getItems return the internal array
 * itself. Removal only marks items as deleted, and asNew is where deleted items are finally
 * dropped.
 */
package com.brivilio.nms.client.data.catalogs.content.service.monGroup;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MonServiceGroupData implements ServiceDataI {

    /**
     * Never null, which the constructor enforces. Removed items stay in this array with a deleted
     * state rather than being taken out.
     */
    private final GroupItem[] groupItems;

    public MonServiceGroupData(GroupItem[] groupItems) {
        if (groupItems == null) {
            throw new NullPointerException("groupItems");
        }
        this.groupItems = groupItems;
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.SERVICE;
    }

    @Override
    public String getIconIdentifier() {
        return ViewType.MON_SERVICE_GROUP.getIconIdentifier();
    }

    @Override
    public CatalogSubType getCatalogSubType() {
        return CatalogSubType.MON_SERVICE_GROUP;
    }

    /**
     * Builds the data for a new entry. Items whose state reports deleted are skipped, and each
     * remaining item gets a fresh id from IdGenerator and State.NEW while keeping its referenced
     * entry id. Example: three items with the middle one deleted yield a two-item array with two
     * newly generated ids.
     */
    @Override
    public EntryDataI asNew() {
        List<GroupItem> list = new ArrayList<>();
        for (int i = 0; i < groupItems.length; i++) {
            GroupItem groupItem = groupItems[i];
            State state = groupItem.getState();
            if (!state.isDeleted()) { // filter out deleted items
                list.add(new GroupItem(IdGenerator.getInstance().getId(), State.NEW, groupItem.getRefEntryId()));
            }
        }
        // The list is sized only after filtering, so the new array has no empty slots.
        GroupItem[] newGroupItems = new GroupItem[list.size()];
        list.toArray(newGroupItems);
        return new MonServiceGroupData(newGroupItems);
    }

    @Override
    public ServiceType getServiceType() {
        return ServiceType.MON_GROUP;
    }

    public GroupItem[] getGroupItems() {
        return groupItems;
    }

    /**
     * Copies into an array one slot longer and puts the item in the last slot. The item is not
     * checked for null or for an existing reference to the same entry, so adding one entry twice
     * gives two items.
     */
    public MonServiceGroupData addGroupItem(GroupItem groupItem)  {
        GroupItem[] groupItems = new GroupItem[this.groupItems.length + 1];

        System.arraycopy(this.groupItems, 0, groupItems, 0, this.groupItems.length);
        groupItems[groupItems.length - 1] = groupItem;
        return new MonServiceGroupData(groupItems);
    }

    /**
     * Keeps the array length. Every item whose referenced entry id equals entryId is replaced, in
     * the copy, by its toDeleted form. If nothing matches, the result holds the same items as
     * before.
     */
    public MonServiceGroupData removeGroupItem(CmsObjIdI entryId)  {
            GroupItem[] groupItems = new GroupItem[this.groupItems.length];

            System.arraycopy(this.groupItems, 0, groupItems, 0, groupItems.length);
            for (int i = 0; i < groupItems.length; i++) {
                GroupItem groupItem = groupItems[i];

                if (groupItem.getRefEntryId().equals(entryId)) {
                    groupItems[i] = (GroupItem) groupItem.toDeleted();
                }
            }

        return new MonServiceGroupData(groupItems);
    }

    @Override
    public String toString() {
        return "MonServiceGroupData{" +
                "groupItems=" + (groupItems == null ? null : Arrays.asList(groupItems)) +
                '}';
    }

    public GroupItem[] getItems() {
        return  groupItems;
    }
}
