/*
 * Holds a static or dynamic host group as an array of GroupItem references to other host entries,
 * plus a group type code and a suppress-distributed flag. The array is stored and returned as
 * given, without copying, so callers that change it change this group. HostData's network domain
 * check walks these items to look up the referenced lists.
 */
package com.brivilio.nms.client.data.catalogs.content.host.group;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostEntryType;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostGroupDataType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class HostGroupData extends HostData implements HostGroupDataType {

    private final GroupItem[] groupItems;
    private final int     groupType;
    private boolean isSuppressDistributed;

    public HostGroupData( EntryScope entryScope, boolean isSuppressDistributed, GroupItem[] entryRefsItems, int groupType ) {
        super( entryScope );
        this.groupItems = entryRefsItems;
        this.groupType  = groupType;
        this.isSuppressDistributed = isSuppressDistributed;
    }

    public HostEntryType getHostEntryType() {
        return HostEntryType.GROUP;
    }

    public String getIconIdentifier() {
        // The dynamic type code picks the dynamic icon; every other code shows the plain host
        // group icon.
        if(groupType == DtoConstants.HOST_GROUP_TYPE_DYNAMIC)
        {
            return "dynamicHostGroup";
        }
        else
            return "hostGroup";
    }

    public CatalogSubType getCatalogSubType() {
        return CatalogSubType.HOST_GROUP;
    }

    /**
     * Builds a copy for a new entry. Deleted items are dropped, and each remaining one gets a
     * fresh ID from IdGenerator and state NEW, with tethering reset to Ignore by the
     * three-argument constructor. For example, three items with one deleted give a group of two
     * new items. groupItems must be non-null here, because the loop reads its length.
     */
    public EntryDataI asNew() {
        final List<GroupItem> list = new ArrayList<>();
        for( int i = 0; i < groupItems.length; i++ ) {
            GroupItem groupItem = groupItems[ i ];
            final State  state  = groupItem.getState();
            if( !state.isDeleted() ) {
                list.add( new GroupItem( IdGenerator.getInstance().getId(), State.NEW, groupItem.getRefEntryId() ) );
            }
        }
        final GroupItem[] newGroupItems = new GroupItem[ list.size() ];
        list.toArray( newGroupItems );
        final HostGroupData groupData = new HostGroupData( getEntryScope(), isSuppressDistributed, newGroupItems, groupType );
        return groupData;
    }

    public boolean isSuppressDistributed() {
        return isSuppressDistributed;
    }

    public GroupItem[] getItems() {
        return groupItems;
    }

    public int getGroupType() {
        return this.groupType;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public String toString() {
        return "HostGroupData{" +
                "groupItems=" + ( groupItems == null ? null : Arrays.asList( groupItems ) ) +
                "}";
    }
}
