/*
 * An item of an auto system entry: an integer value and a local id tied to a parent entry, with a
 * state that tracks whether it needs saving. No method alters an item. asClean, toDeleted and
 * toDirty each return a new item with the same id and only the state changed. Items sort by item
 * value.
 */
package com.brivilio.nms.client.data.catalogs.content.autoSystem;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class AutoSystemItem implements StatableI , Comparable {
    private final EntryId parentEntryId;

    public EntryId getParentEntryId() {
        return parentEntryId;
    }
    
    

    private final State state;
    private final StatableObjId id;

    private Integer itemVal= null;
    private Integer localId= null;

    public AutoSystemItem(int id, State state, EntryId parentEntryId, Integer itemVal, Integer localId) {
        this.parentEntryId = parentEntryId;
        this.state = state;

        // The statable id bundles the numeric id with the state, so a state change needs a new id
        // object, and that is why every transition builds a new item.
        this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
        this.itemVal = itemVal;
        this.localId = localId;
    }



    public StatableI asClean() {
        return new AutoSystemItem(getStatableObjId().getId(), State.CLEAN, getParentEntryId(), getItemVal(), getLocalId());
    }



    public StatableObjId getStatableObjId() {
        return id;
    }



    public State getState() {
        return state;
    }

    public int getId() {
        return id.getId();
    }



    public StatableI toDeleted() {
        // The next state comes from State's own toDeleted, so the transition rules live there;
        // toDirty below works the same way.
        State state = getState().toDeleted();
        return new AutoSystemItem(getStatableObjId().getId(), state, getParentEntryId(), getItemVal(), getLocalId());
    }



    public StatableI toDirty() {
        State state = getState().toDirty();
        return new AutoSystemItem(getStatableObjId().getId(), state, getParentEntryId(), getItemVal(), getLocalId());
    }

    public Integer getItemVal() {
        return itemVal;
    }


    public String toString() {
        // Shows only the value with two leading spaces, so a value of 5 gives "  5" and a null
        // value gives "  null".
        return "  " + itemVal;
    }

    public int compareTo(Object obj) {
        // Orders by item value alone. A null value on either side throws NullPointerException, and
        // an argument of another type throws ClassCastException. Two items with equal values
        // compare as 0 even when their ids differ.
        return itemVal.compareTo(((AutoSystemItem) obj).itemVal);
    }

    public Integer getLocalId() {
        return localId;
    }
}
