/*
 * A GRE group member that refers to another catalog entry by EntryId and carries its own edit
 * State. Every state change (asClean, toDirty, toDeleted) builds a new item with the same numeric
 * id and reference. The original item is left untouched.
 */
package com.brivilio.nms.client.data.catalogs.content.vlan;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public class GreGrItem implements StatableI {
    private final EntryId refEntryId;
    private final State state;
    private final StatableObjId id;

    /**
     * The StatableObjId is built from the same state value as the field, so both agree when the
     * item is created. It is tagged CmsObjType.CATALOG_ENTRY.
     */
    public GreGrItem(int id, State state, EntryId entryId) {
        refEntryId = entryId;
        this.state = state;
        this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
    }

    public EntryId getRefEntryId() {
        return refEntryId;
    }

    @Override
    public StatableI asClean() {
        return new GreGrItem(getStatableObjId().getId(), State.CLEAN, getRefEntryId());
    }

    @Override
    public StatableObjId getStatableObjId() {
        return id;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public StatableI toDeleted() {
        // The transition rule lives in State.toDeleted; this method only wraps its result in a new
        // item with the same id and entry reference.
        State state = getState().toDeleted();
        return new GreGrItem(getStatableObjId().getId(), state, getRefEntryId());
    }

    @Override
    public StatableI toDirty() {
        // Same pattern as toDeleted, taking the next state from State.toDirty.
        State state = getState().toDirty();
        return new GreGrItem(getStatableObjId().getId(), state, getRefEntryId());
    }
}
