/*
 * Links a group member to a catalog entry with a change-tracking state and an optional cost. State
 * transitions return new items that copy the id, entry reference and cost.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public class ISGroupItem implements StatableI {
    private final EntryId refEntryId;
    private final State state;
    private final StatableObjId id;
    /**
     * Not final, because changeCost is the one method that modifies an existing item.
     */
    private Integer cost;

    public ISGroupItem(int id, State state, EntryId entryId, Integer cost) {
        this.refEntryId = entryId;
        this.state = state;
        this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
        this.cost = cost;
    }

    public Integer getCost() {
        return cost;
    }

    public EntryId getRefEntryId() {
        return refEntryId;
    }

    public StatableI asClean() {
        return new ISGroupItem(this.getStatableObjId().getId(), State.CLEAN, this
                .getRefEntryId(), this.getCost());
    }

    public StatableObjId getStatableObjId() {
        return id;
    }

    public State getState() {
        return state;
    }

    public StatableI toDeleted() {
        State state = this.getState().toDeleted();
        return new ISGroupItem(this.getStatableObjId().getId(), state, this
                .getRefEntryId(),
                this.getCost());
    }

    public StatableI toDirty() {
        State state = this.getState().toDirty();
        return new ISGroupItem(this.getStatableObjId().getId(), state, this
                .getRefEntryId(), this.getCost());
    }

    /**
     * Writes the new cost into this item first, so both this object and the returned dirty copy
     * carry it. The state of this object stays unchanged; only the copy gets the dirty state.
     */
    public StatableI changeCost(Integer newCost) {
        this.cost = newCost;
        return this.toDirty();
    }
}
