/*
 * Holds a quota plan catalog entry as a list of rule-action items, each linking a quota rule id to
 * a service plan id. asNew derives a copy for a fresh entry by skipping deleted items and
 * re-creating the rest with new ids in NEW state.
 */
package com.brivilio.nms.client.data.catalogs.content.quotaPlan;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.List;

public class QuotaPlanData implements EntryDataI {

    /**
     * Shared by reference: the constructor, getItems and setItems neither copy nor wrap the list.
     */
    List<QuotaRuleActionItem> items;

    public QuotaPlanData(List<QuotaRuleActionItem> items) {
        this.items = items;
    }

    @Override
    public String getIconIdentifier() {
        return "quotaPlan";
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.QUOTA_PLAN;
    }

    @Override
    public CatalogSubType getCatalogSubType() {
        return null;
    }

    @Override
    public EntryDataI asNew() {
        // Example: items [A clean, B deleted, C dirty] yield two NEW items that copy the rule and
        // plan ids of A and C.
        List<QuotaRuleActionItem> list = new ArrayList<QuotaRuleActionItem>();
        for (int i = 0; i < items.size(); i++) {
            QuotaRuleActionItem item = items.get(i);
            State state = item.getState();
            if (!state.isDeleted()) {
                list.add(new QuotaRuleActionItem(
                        IdGenerator.getInstance().getId(),State.NEW,item.getQuotaRuleId(), item.getServicePlanId()));
            }
        }
        return new QuotaPlanData(list);
    }

    public List<QuotaRuleActionItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<QuotaRuleActionItem> items) {
        this.items = items;
    }
}
