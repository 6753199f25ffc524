/*
 * Immutable link between a quota rule id and a service plan id, tracked with a state for saving.
 * Each transition (asClean, asClone, toDeleted, toDirty) returns a new item with the same id and
 * references and changes only the state, so callers must store the returned object.
 */
package com.brivilio.nms.client.data.catalogs.content.quotaPlan;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class QuotaRuleActionItem implements StatableI, Comparable
{
    /**
     * Built from the same id and state, and tagged as a catalog entry object.
     */
    private final StatableObjId id;

    private final State state;
    private Integer quotaRuleId;
    private Integer ServicePlanId;

    public QuotaRuleActionItem(final int id, final State state, Integer quotaRuleId, Integer servicePlanId) {
        this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
        this.state = state;
        this.quotaRuleId = quotaRuleId;
        ServicePlanId = servicePlanId;
    }

    @Override
    public StatableI asClean()
    {
        // Same id and references, with the state forced to CLEAN.
        return new QuotaRuleActionItem(getStatableObjId().getId(), State.CLEAN, getQuotaRuleId(), getServicePlanId());
    }

    public StatableI asClone()
    {
        // Copy that keeps the current state unchanged.
        return new QuotaRuleActionItem(getStatableObjId().getId(), state, getQuotaRuleId(), getServicePlanId());
    }

    @Override
    public StatableObjId getStatableObjId()
    {
        return this.id;
    }

    @Override
    public State getState()
    {
        return this.state;
    }

    public int getId()
    {
        return this.id.getId();
    }

    @Override
    public StatableI toDeleted()
    {
        // The next state comes from State itself, so this item only carries it over.
        final State state = getState().toDeleted();
        return new QuotaRuleActionItem(getStatableObjId().getId(), state, getQuotaRuleId(), getServicePlanId());
    }

    @Override
    public StatableI toDirty()
    {
        // Same pattern as toDeleted, using the state's dirty transition.
        final State state = getState().toDirty();
        return new QuotaRuleActionItem(getStatableObjId().getId(), state, getQuotaRuleId(), getServicePlanId());
    }

    public Integer getQuotaRuleId() {
        return quotaRuleId;
    }

    public Integer getServicePlanId() {
        return ServicePlanId;
    }

    @Override
    public int compareTo(Object o) {
        return 0;
    }
}
