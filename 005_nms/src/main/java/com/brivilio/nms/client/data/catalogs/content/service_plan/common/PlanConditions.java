/*
 * Mutable set of match conditions for one service plan rule, tied to a filter id and carrying its
 * own change state through StatableI. The no-argument constructor takes every reference from the
 * default filter that TopologyUtils creates. The full constructor and clone take explicit values.
 * Callers edit fields through setters and move the state with toDirty, toDeleted and asClean.
 * getStatableObjId reports the filter id with the current state as a FILTER object.
 */
package com.brivilio.nms.client.data.catalogs.content.service_plan.common;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;

public class PlanConditions implements StatableI {
    /**
     * Tells whether serviceId points at a service group rather than a single service. It is set
     * only by the full constructor or by setServiceId, together with the id.
     */
    private boolean isServiceGroup = false;
    private EntryId serviceId;
    /**
     * tosId, timeId and filterId are kept as bare int ids, while the other references keep full
     * EntryId values.
     */
    private int tosId;
    private int timeId;
    private EntryId vlanId;
    private EntryId ifcId;
    private EntryId extId;
    private Tethering tethering;
    private int filterId;
    private EntryId ussId; // user segmentation rule
    /**
     * Stays NEW after the no-argument constructor. The full constructor overwrites it with the
     * given state.
     */
    private State state = State.NEW;
    private EntryId nextHopAS;
    private EntryId destAS;
    private EntryId srcAsPath;
    private EntryId qoeRuleId; //QoE Monitoring rule id
    private CongestionStateEnum congState;

    /**
     * Builds a default filter in State.NEW, with the flag true, and copies out its references,
     * tethering and congestion state. The filter's own object id becomes filterId. isServiceGroup
     * stays false. Each getRef call must return a reference, because its entry id is read
     * directly.
     */
    public PlanConditions(){
        Filter f = TopologyUtils.createDefaultFilter(State.NEW, true);
        extId = f.getRef(RefType.DESTINATION).getEntryId();
        serviceId = f.getRef(RefType.SERVICE).getEntryId();
        tosId = f.getRef(RefType.TOS_COND).getEntryId().getId();
        timeId = f.getRef(RefType.TIME).getEntryId().getId();
        vlanId = f.getRef(RefType.VLAN_COND).getEntryId();
        ifcId = f.getRef(RefType.INTERFACE).getEntryId();
        tethering = f.getTethering();
        filterId = f.getCmsObjId().getId();
        nextHopAS = f.getRef(RefType.NEXT_HOP_AS).getEntryId();
        destAS = f.getRef(RefType.DEST_AS).getEntryId();
        srcAsPath = f.getRef(RefType.SRC_AS_PATH).getEntryId();
        ussId = f.getRef(RefType.USS).getEntryId();
        qoeRuleId = f.getRef(RefType.QOE_RULE).getEntryId();
        congState = f.getCongState();
    }

    public PlanConditions(EntryId extId, EntryId serviceId, boolean isServiceGroup,
                          int tosId, int timeId, EntryId vlanId, EntryId ifcId,
                          Tethering tethering, int filterId, State state, EntryId nextHopAs, EntryId destAS,
                          EntryId srcAsPath, EntryId ussId, EntryId qoeRuleId, CongestionStateEnum congState) {
        this.extId = extId;
        this.serviceId = serviceId;
        this.isServiceGroup = isServiceGroup;
        this.tosId = tosId;
        this.timeId = timeId;
        this.vlanId = vlanId;
        this.ifcId = ifcId;
        this.tethering = tethering;
        this.filterId = filterId;
        this.state = state;
        this.nextHopAS = nextHopAs;
        this.destAS = destAS;
        this.srcAsPath = srcAsPath;
        this.ussId = ussId;
        this.qoeRuleId = qoeRuleId;
        this.congState = congState;
    }

    public EntryId getExtId() {
        return extId;
    }

    public void setExtId(EntryId extId) {
        this.extId = extId;
    }

    public EntryId getServiceId() {
        return serviceId;
    }

    /**
     * Setting the id and the group flag together keeps the flag matching the current service
     * reference.
     */
    public void setServiceId(EntryId serviceId, boolean isServiceGroup) {
        this.serviceId = serviceId;
        this.isServiceGroup = isServiceGroup;
    }

    public int getTimeId() {
        return timeId;
    }

    public void setTimeId(int timeId) {
        this.timeId = timeId;
    }

    public int getTosId() {
        return tosId;
    }

    public EntryId getUssId() {
		return ussId;
	}

	public void setUssId(EntryId ussId) {
		this.ussId = ussId;
	}

    public void setTosId(int tosId) {
        this.tosId = tosId;
    }

    public EntryId getVlanId() {
        return vlanId;
    }

    public void setVlanId(EntryId vlanId) {
        this.vlanId = vlanId;
    }

    public boolean isServiceGroup() {
        return isServiceGroup;
    }

    public EntryId getIfcId() {
        return ifcId;
    }

    public void setIfcId(EntryId ifcId) {
        this.ifcId = ifcId;
    }

    public Tethering getTethering() {
        return tethering;
    }

    public void setTethering(Tethering tethering) {
        this.tethering = tethering;
    }

    public EntryId getNextHopAS() {
        return nextHopAS;
    }

    public void setNextHopAS(EntryId nextHopAS) {
        this.nextHopAS = nextHopAS;
    }

    public EntryId getDestAS() {
        return destAS;
    }

    public void setDestAS(EntryId destAS) {
        this.destAS = destAS;
    }

    public EntryId getSrcAsPath() {
        return srcAsPath;
    }

    public void setSrcAsPath(EntryId srcAsPath) {
        this.srcAsPath = srcAsPath;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public StatableObjId getStatableObjId() {
        // Builds a new StatableObjId on each call from filterId and the current state, always
        // typed CmsObjType.FILTER. An earlier result does not follow later state changes.
        return new StatableObjId(filterId, state, CmsObjType.FILTER);
    }

    @Override
    public StatableI toDirty() {
        // Hands the transition to State, keeps the result in this object and returns this.
        state = state.toDirty();
        return this;
    }

    @Override
    public StatableI toDeleted() {
        state = state.toDeleted();
        return this;
    }

    @Override
    public StatableI asClean() {
        // Unlike toDirty and toDeleted, this ignores the current state and sets CLEAN outright.
        state = State.CLEAN;
        return this;
    }

    public EntryId getQoeRuleId() {
        return qoeRuleId;
    }

    public void setQoeRuleId(EntryId qoeRuleId) {
        this.qoeRuleId = qoeRuleId;
    }

    public CongestionStateEnum getCongState() {
        return congState;
    }

    public void setCongState(CongestionStateEnum congState) {
        this.congState = congState;
    }

    @Override
    public PlanConditions clone() {
        return new PlanConditions(extId, serviceId, isServiceGroup,
                tosId, timeId, vlanId, ifcId,
                tethering, filterId, state, nextHopAS, destAS, srcAsPath, ussId, qoeRuleId, congState);
    }
}
