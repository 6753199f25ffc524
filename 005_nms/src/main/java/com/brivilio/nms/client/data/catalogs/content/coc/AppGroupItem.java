/*
 * Holds a reference to a catalog entry together with a change-tracking state, as an immutable
 * value. Each state transition builds a new item carrying the same numeric id and entry reference,
 * so callers must use the returned object rather than expect the original to change.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public class AppGroupItem implements StatableI {

    private final EntryId refEntryId;
    private final State state;
    private final StatableObjId id;

    /**
     * The int id and state are also wrapped into a StatableObjId typed as a catalog entry, so the
     * state is kept twice: once here and once inside that id.
     */
    public AppGroupItem(int id, State state, EntryId entryId) {
        this.refEntryId = entryId;
        this.state = state;
        this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
    }

    public EntryId getRefEntryId() {
        return refEntryId;
    }

    public StatableI asClean() {
        return new AppGroupItem(this.getStatableObjId().getId(), State.CLEAN, this.getRefEntryId());
    }

    public AppGroupItem asNew() {
        return new AppGroupItem(this.getStatableObjId().getId(), State.NEW, this.getRefEntryId());
    }

    public StatableObjId getStatableObjId() {
        return id;
    }

    public State getState() {
        return state;
    }

    public StatableI toDeleted() {
        State state = this.getState().toDeleted();
        return new AppGroupItem(this.getStatableObjId().getId(), state, this.getRefEntryId());
    }

    public StatableI toDirty() {
        State state = this.getState().toDirty();
        return new AppGroupItem(this.getStatableObjId().getId(), state, this.getRefEntryId());
    }
}
