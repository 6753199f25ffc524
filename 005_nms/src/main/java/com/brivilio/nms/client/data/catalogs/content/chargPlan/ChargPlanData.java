/*
 * Holds a charging plan catalog entry as a non-null array of plan group items and reports itself
 * as a charging plan with no subtype. asNew makes a copy fit to save as a new entry: deleted items
 * are dropped and each kept item is rebuilt with a fresh id and NEW state.
 */
package com.brivilio.nms.client.data.catalogs.content.chargPlan;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.List;

public class ChargPlanData implements EntryDataI
{
    private final ChargPlanAppGroupItem[] groupItems;

    /**
     * CTOR.
     */
    public ChargPlanData(ChargPlanAppGroupItem[] groupItems)
    {
        // Null is refused so that asNew can loop over the array without a check. An empty array is
        // fine and gives an empty copy.
        if (groupItems == null)
            throw new NullPointerException("groupItems");
        this.groupItems = groupItems;
    }

    public EntryDataI asNew()
    {
        List<ChargPlanAppGroupItem> list = new ArrayList<ChargPlanAppGroupItem>();
        for (int i = 0; i < groupItems.length; i++)
        {
            ChargPlanAppGroupItem item = groupItems[i];
            State state = item.getState();
            if (!state.isDeleted()) //skip deleted
            {
                // The rating group, session exclusion type and monitor status carry over, and only
                // the id and state change. If one of three items is deleted, for example, the copy
                // holds two.
                list.add(new ChargPlanAppGroupItem(IdGenerator.getInstance().getId(), State.NEW, item.getRefEntryId(), item.getRatingGroup(), item.getSessionExclusionType(), item.getMonitorStatus()));
            }
        }
        ChargPlanAppGroupItem[] groupItems = new ChargPlanAppGroupItem[list.size()];
        list.toArray(groupItems);
        return new ChargPlanData(groupItems);
    }

    public CatalogSubType getCatalogSubType()
    {
        return null;
    }

    public CatalogType getCatalogType()
    {
        return CatalogType.CHARGING_PLAN;
    }

    public String getIconIdentifier()
    {
        return "chargPlan";
    }

    /**
     * Both getters return the same live array, so writing to its elements changes this entry.
     */
    public ChargPlanAppGroupItem[] getGroupItems()
    {
        return groupItems;
    }

    public ChargPlanAppGroupItem[] getItems()
    {
        return groupItems;
    }

}
