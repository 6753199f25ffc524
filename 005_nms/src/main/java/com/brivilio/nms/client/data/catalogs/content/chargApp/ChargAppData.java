/*
 * Holds a charging application catalog entry: an application id, a precedence, an offline units
 * type and a non-null array of group items. asNew copies the entry for saving as a new one. It
 * keeps the scalar fields and rebuilds the non-deleted group items with fresh ids and NEW state.
 * The scalar fields have setters, but the array reference is fixed. getGroupItems and getItems
 * both return that same live array.
 */
package com.brivilio.nms.client.data.catalogs.content.chargApp;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.List;

public class ChargAppData implements EntryDataI
{
    /**
     * The constructor always overwrites this -1 default, so passing a null appId leaves the field
     * null.
     */
    private Integer         applicationId   = -1;
    private Long            precedence;
    private final GroupItem[] groupItems;
    private OfflineUnitsType    offlineUnitsType = null;

    /**
     * CTOR.
     */
    public ChargAppData(Integer appId, Long aPrecedence, OfflineUnitsType offlineUnitsType,GroupItem[] groupItems)
    {
        applicationId = appId;
        precedence =  aPrecedence;
        this.offlineUnitsType = offlineUnitsType;
        // A null array is rejected here so that asNew and callers can index it without checks; an
        // empty array is allowed.
        if (groupItems == null)
            throw new NullPointerException("groupItems");
        this.groupItems = groupItems;
    }

    public EntryDataI asNew()
    {
        List<GroupItem> list = new ArrayList<GroupItem>();
        for (int i = 0; i < groupItems.length; i++)
        {
            GroupItem item = groupItems[i];
            State state = item.getState();
            if (!state.isDeleted()) //skip deleted
            {
                // Each kept item gets a new id from IdGenerator and NEW state, with its referenced
                // entry and tethering copied. For example, three items with one deleted yield a
                // two-element array.
                list.add(new GroupItem(IdGenerator.getInstance().getId(), State.NEW, item.getRefEntryId(),item.getTethering()));
            }
        }
        // The list is turned back into an array sized exactly to the kept items, because the
        // constructor takes an array.
        GroupItem[] groupItems = new GroupItem[list.size()];
        list.toArray(groupItems);
        // The application id, precedence and offline units type are passed through as they are, so
        // the copy shares them with this entry.
        return new ChargAppData(applicationId,precedence,offlineUnitsType, groupItems);
    }

    public CatalogSubType getCatalogSubType()
    {
        return null;
    }

    public CatalogType getCatalogType()
    {
        return CatalogType.CHARGING_APPLICATION;
    }

    public String getIconIdentifier()
    {
        return "chargApp";
    }

    public OfflineUnitsType getOfflineUnitsType()
    {
        return offlineUnitsType;
    }

    public void setOfflineUnitsType(OfflineUnitsType offlineUnitsType)
    {
        this.offlineUnitsType = offlineUnitsType;
    }

    public Integer getApplicationId()
    {
        return applicationId;
    }

    public void setApplicationId(Integer applicationId)
    {
        this.applicationId = applicationId;
    }

    public GroupItem[] getGroupItems()
    {
        return groupItems;
    }

    public GroupItem[] getItems()
    {
        return groupItems;
    }

    public Long getPrecedence() {
        return precedence;
    }

    public void setPrecedence(Long precedence) {
        this.precedence = precedence;
    }
}
