/*
 * Holds an immutable reference from a virtual service to another catalog entry, together with an
 * edit state and a StatableObjId built from the id and state with type CATALOG_ENTRY. The state
 * transitions asClean, toDeleted and toDirty never change the object. Each returns a new item with
 * the same id and referenced entry and the new state, which also rebuilds the StatableObjId to
 * match.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public class VirtSrvItem implements StatableI
{
    private final EntryId refEntryId;
    private final State state;
    private final StatableObjId id;

    public VirtSrvItem(final int id,final State state,final EntryId entryId)
    {
        this.refEntryId = entryId;
        this.state = state;
        this.id = new StatableObjId(id,state,CmsObjType.CATALOG_ENTRY);
    }

    public EntryId getRefEntryId()
    {
        return refEntryId;
    }

    public StatableI asClean()
    {
        return new VirtSrvItem(getStatableObjId().getId(),
                               State.CLEAN, getRefEntryId());
    }

    public StatableObjId getStatableObjId()
    {
        return id;
    }

    public State getState()
    {
        return state;
    }

    public StatableI toDeleted()
    {
        // The new state comes from State.toDeleted applied to the current state, so how it depends
        // on the current state is decided by State.
        State state = getState().toDeleted();
        return new VirtSrvItem(getStatableObjId().getId(),state,getRefEntryId());
    }

    public StatableI toDirty()
    {
        State state = getState().toDirty();
        return new VirtSrvItem(getStatableObjId().getId(),state,getRefEntryId());
    }
}
