/*
 * Holds one editable aggregation bucket setting: a delay and a retention value, each with default,
 * minimum and maximum bounds, loaded from a CsAggregationEntity together with an edit state. At
 * construction the bucket's name is split into a type key and a time resolution, and the time
 * resolution alone drives sorting through compareTo. The toDeleted and toDirty methods leave the
 * state transition to CsState, while toClean forces CLEAN outright. clone builds a detached copy
 * through the private id-only constructor so edits can be made without touching the original.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

import com.brivilio.nms.configuration.management.clearsee.ejb.CsAggregationEntity;

public class CsAggrBucketDef implements Comparable{
    protected static String HOURS_UNITS = "hours";
    protected static String DAY_UNITS = "days";
    protected static String MONTH_UNITS = "months";
    private Integer id;
    private String name = null;
    private Integer delay = null;
    private Integer delayDef = null;
    private Integer delayMin = null;
    private Integer delayMax = null;
    private Integer retention = null;
    private Integer retentionDef = null;
    private Integer retentionMin = null;
    private Integer retentionMax = null;
    // helper fields
    private CsState state = CsState.NEW;
    /**
     * Both helpers are derived from name only in the public constructor; setName does not rebuild
     * them, so they keep reflecting the name the object was built or cloned from.
     */
    private CsAggrBucketTypeKey aggrBucketType = null;
    private CsAggrBucketTimeRes aggrBucketTimeRes = null;
    
    private CsAggrBucketDef(Integer id) {
        this.id = id;
    }

    public CsAggrBucketDef(CsAggregationEntity csAggregationEntity, CsState state) {
        this.id = csAggregationEntity.getId();
        this.name = csAggregationEntity.getName();
        this.delay = csAggregationEntity.getDelay();
        this.delayDef = csAggregationEntity.getDelayDef();
        this.delayMin = csAggregationEntity.getDelayMin();
        this.delayMax = csAggregationEntity.getDelayMax();
        this.retention = csAggregationEntity.getRetention();
        this.retentionDef = csAggregationEntity.getRetentionDef();
        this.retentionMin = csAggregationEntity.getRetentionMin();
        this.retentionMax = csAggregationEntity.getRetentionMax();
        this.state = state;
        // The name must hold at least two space-separated tokens: "VDR Hour" gives type key "VDR"
        // and resolution "Hour". A name without a space throws ArrayIndexOutOfBoundsException on
        // nameArr[1], and any extra tokens are ignored.
        String []nameArr = this.name.split(" ");
        aggrBucketType = new CsAggrBucketTypeKey(nameArr[0]);
        aggrBucketTimeRes = new CsAggrBucketTimeRes(nameArr[1]);
    }

    /**
     * Copies every value field and rebuilds the two helpers from their strings, so their available
     * flags start again at true rather than being carried over. Any failure is rethrown as
     * CloneNotSupportedException carrying only the message.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            CsAggrBucketDef cloned = new CsAggrBucketDef(getId());
            cloned.setName(getName());
            cloned.setDelay(getDelay());
            cloned.setRetention(getRetention());
            cloned.delayDef = getDelayDef();
            cloned.delayMin = getDelayMin();
            cloned.delayMax = getDelayMax();
            cloned.retentionDef = getRetentionDef();
            cloned.retentionMin = getRetentionMin();
            cloned.retentionMax = getRetentionMax();
            cloned.aggrBucketType = new CsAggrBucketTypeKey(this.aggrBucketType.getAggrBucketTypeName());
            cloned.aggrBucketTimeRes = new CsAggrBucketTimeRes(this.aggrBucketTimeRes.getBucketTimeResStr());
            cloned.cloneState(getState().cloneState());
            return cloned;
        }
        catch(Throwable e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }

    public CsAggrBucketDef toDeleted() {            
        state = state.toDeleted();
        return this;
    }

    public CsAggrBucketDef toDirty() {
        state = state.toDirty();
        return this;
    }
    
    /**
     * Sets CLEAN directly instead of asking the current state for a transition, so it applies from
     * any state, including a deleted one.
     */
    public CsAggrBucketDef toClean() {
        this.state = CsState.CLEAN;
        return this;
    }
    
    private void cloneState(CsState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return getName();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    
    public Integer getDelay() {
        return delay;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    
    public Integer getRetention() {
        return retention;
    }

    public void setRetention(Integer retention) {
        this.retention = retention;
    }

    public Integer getId() {
        return id;
    }

    public Integer getDelayDef() {
        return delayDef;
    }

    public Integer getDelayMin() {
        return delayMin;
    }

    public Integer getDelayMax() {
        return delayMax;
    }

    public Integer getRetentionDef() {
        return retentionDef;
    }

    public Integer getRetentionMin() {
        return retentionMin;
    }

    public Integer getRetentionMax() {
        return retentionMax;
    }

    public CsState getState() {
        return state;
    }

    public CsAggrBucketTypeKey getAggrBucketType() {
        return aggrBucketType;
    }

    public CsAggrBucketTimeRes getAggrBucketTimeRes() {
        return aggrBucketTimeRes;
    }

    /**
     * Sorts by time resolution alone, so "VDR Hour" and "HDR Hour" compare equal (0), while "VDR
     * Hour" against "VDR Day" gives 0 - 1 = -1. Any other object type yields -1.
     */
    public int compareTo(Object o) {
        if(!(o instanceof CsAggrBucketDef))
            return -1;
        return this.aggrBucketTimeRes.compareTo(((CsAggrBucketDef)o).getAggrBucketTimeRes()); 
    }

}
