/*
 * References another catalog entry from inside an IFC group and tracks a lifecycle State. The
 * state changes build a new item with the same numeric id and referenced entry instead of changing
 * this one.
 */
package com.brivilio.nms.client.data.catalogs.content.ifc;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public class IfcGrItem implements StatableI {
    /**
     * The referenced entry, passed to the constructor as entryId, is kept unchanged through every
     * state copy.
     */
    private final EntryId refEntryId;
    private final State state;
    private final StatableObjId id;


    public IfcGrItem(int id, State state, EntryId entryId) {
        this.refEntryId = entryId;
        this.state = state;
        // Like the other catalog items, the id wrapper takes the same state as the state field.
        this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
    }

    public EntryId getRefEntryId() {

        return refEntryId;
    }

    @Override
    public StatableI asClean() {
        // Resets only the state to CLEAN and keeps the id and the reference.
        return new IfcGrItem(getStatableObjId().getId(), State.CLEAN, getRefEntryId());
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
        final State state = getState().toDeleted();
        return new IfcGrItem(getStatableObjId().getId(), state, getRefEntryId());
    }

    @Override
    public StatableI toDirty() {
        final State state = getState().toDirty();
        return new IfcGrItem(getStatableObjId().getId(), state, getRefEntryId());
    }
}
