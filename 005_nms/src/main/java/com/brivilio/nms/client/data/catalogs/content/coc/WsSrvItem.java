/*
 * Represents one costed reference to another catalog entry inside a web-safe entry, together with
 * its change state. State transitions return new items that copy the ID, reference and cost, and
 * they leave the original's state as it was.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public class WsSrvItem implements StatableI {

    private       Integer cost;
    private final EntryId refEntryId;
    private final State state;
    private final StatableObjId id;


    public WsSrvItem(int id, State state, EntryId entryId, Integer cost ) {
        this.refEntryId  = entryId;
        this.state       = state;
        this.id          = new StatableObjId( id, state, CmsObjType.CATALOG_ENTRY );
        this.cost        = cost;
    }

    public EntryId getRefEntryId() {
        return refEntryId;
    }

    /**
     * Whatever the current state is, the copy is CLEAN.
     */
    public StatableI asClean() {
            return new WsSrvItem(getStatableObjId().getId(), State.CLEAN, getRefEntryId(), getCost() );
        }

    public StatableObjId getStatableObjId() {
        return id;
    }

    public State getState() {
        return state;
    }

    public StatableI toDeleted() {
        final State state = getState().toDeleted();
        return new WsSrvItem(getStatableObjId().getId(), state, getRefEntryId(), getCost());
    }

    public StatableI toDirty() {
        final State state = getState().toDirty();
        return new WsSrvItem(getStatableObjId().getId(), state, getRefEntryId(), getCost());
    }

    public Integer getCost() {
        return cost;
    }

    /**
     * The cost is written into this item first, so both this item and the dirty copy from toDirty
     * carry newCost; only the copy gets the dirty state.
     */
    public StatableI changeCost( Integer newCost ) {
        cost = newCost;
        return toDirty();
    }


}
