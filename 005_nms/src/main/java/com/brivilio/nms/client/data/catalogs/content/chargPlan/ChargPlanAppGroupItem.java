/*
 * A group item of a charging plan entry: a referenced entry plus a rating group, a session
 * exclusion type and a monitor status, with a state that tracks saving. Items are never changed in
 * place. asClean, asClone, toDeleted and toDirty each build a new item that has the same id and
 * values and differs at most in state.
 */
package com.brivilio.nms.client.data.catalogs.content.chargPlan;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class ChargPlanAppGroupItem implements StatableI
{
    private final EntryId refEntryId;
    private final State state;
    private final StatableObjId id;

    /**
     * These three values may be null, and they are copied unchanged into every item derived from
     * this one.
     */
    private Integer ratingGroup = null;

    private SessionExclusionType sessionExclusionType = null;
    private Integer monitorStatus = null;

    public ChargPlanAppGroupItem(int id, State state, EntryId entryId, Integer ratingGroup,  SessionExclusionType aSessionExclusionType, Integer monitorStatus)
    {
        refEntryId = entryId;
        this.state = state;

        // The statable id bundles the numeric id with the state, which is why every state change
        // builds a new item instead of setting a field.
        this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
        this.ratingGroup = ratingGroup;
        this.monitorStatus = monitorStatus;
        this.sessionExclusionType = aSessionExclusionType;

    }

    public EntryId getRefEntryId()
    {
        return refEntryId;
    }



    public StatableI asClean()
    {
        return new ChargPlanAppGroupItem(getStatableObjId().getId(), State.CLEAN, getRefEntryId(), ratingGroup, sessionExclusionType, monitorStatus);
    }

    /**
     * Returns a separate instance with the same id, state and values as this one.
     */
    public StatableI asClone()
    {
        return new ChargPlanAppGroupItem(getStatableObjId().getId(), state, getRefEntryId(), ratingGroup, sessionExclusionType, monitorStatus);
    }

    public StatableObjId getStatableObjId()
    {
        return id;
    }



    public State getState()
    {
        return state;
    }

    public int getId()
    {
        return id.getId();
    }



    public StatableI toDeleted()
    {
    	// The next state is decided by State.toDeleted, so the allowed transitions are defined
    	// there; toDirty below works the same way.
    	State state = this.getState().toDeleted();
    	return new ChargPlanAppGroupItem(getStatableObjId().getId(), state, getRefEntryId(), ratingGroup, sessionExclusionType, monitorStatus);
    }



    public StatableI toDirty()
    {
    	State state = this.getState().toDirty();
        return new ChargPlanAppGroupItem(getStatableObjId().getId(), state, getRefEntryId(), ratingGroup, sessionExclusionType, monitorStatus);
    }

    public Integer getRatingGroup() {
        return ratingGroup;
    }

    public SessionExclusionType getSessionExclusionType() {
		return sessionExclusionType;
	}

    public Integer getMonitorStatus() {
        return monitorStatus;
    }

    /**
     * True only when the referenced entry's id equals 1; a null referenced entry makes this throw
     * NullPointerException.
     */
    public boolean isSessionAppGroupItem() {
        return (refEntryId.getId() == 1);
    }

}
