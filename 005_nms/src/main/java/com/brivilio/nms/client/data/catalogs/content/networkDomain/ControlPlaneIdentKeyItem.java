/*
 * Ties a control plane identification key name to its list of values inside a parent catalog
 * entry, and tracks a lifecycle State. asClean, toDeleted and toDirty build a new item that shares
 * the same key name and value list. asNew and clone build fresh value lists: asNew drops deleted
 * values and marks the rest NEW, while clone copies every value and keeps its state. Items sort by
 * key name and print as the indented key name.
 */
package com.brivilio.nms.client.data.catalogs.content.networkDomain;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;

public class ControlPlaneIdentKeyItem implements StatableI, Comparable, Cloneable {
    private final EntryId parentEntryId;
    private final State state;
    private final StatableObjId id;

    private Integer keyTypeId = null;
    private ControlPlaneIdentKeyName keyTypeName = null;
    private ArrayList<ControlPlaneIdentKeyValueItem> keyValues;

    /**
     * The given value list is stored as it is, not copied, so the caller and this item share it.
     */
    public ControlPlaneIdentKeyItem(int id, State state, EntryId parentEntryId,
                                    Integer keyTypeId, ControlPlaneIdentKeyName keyTypeName, ArrayList<ControlPlaneIdentKeyValueItem> keyValues) {
        this.parentEntryId = parentEntryId;
        this.state = state;
        this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
        this.keyTypeId = keyTypeId;
        this.keyTypeName = keyTypeName;
        this.keyValues = keyValues;
    }

    public Integer getKeyTypeId() {
        return keyTypeId;
    }

    public void setKeyTypeId(Integer keyTypeId) {
        this.keyTypeId = keyTypeId;
    }

    public ControlPlaneIdentKeyName getKeyTypeName() {
        return keyTypeName;
    }

    public void setKeyTypeName(ControlPlaneIdentKeyName keyTypeName) {
        this.keyTypeName = keyTypeName;
    }

    public ArrayList<ControlPlaneIdentKeyValueItem> getKeyValues() {
        return keyValues;
    }

    public void setKeyValues(ArrayList<ControlPlaneIdentKeyValueItem> keyValues) {
        this.keyValues = keyValues;
    }

    public EntryId getParentEntryId() {
        return parentEntryId;
    }

    @Override
    public StatableI asClean() {
        // The copy shares the same keyValues list, so adding to or removing from the list through
        // either item shows in both.
        return new ControlPlaneIdentKeyItem(getStatableObjId().getId(), State.CLEAN, getParentEntryId(), keyTypeId,
                keyTypeName, keyValues);
    }

    /**
     * Keeps the numeric id but sets NEW on the item and on every value it keeps. For example,
     * values [CLEAN a, DELETED b, DIRTY c] become [NEW a, NEW c].
     */
    public ControlPlaneIdentKeyItem asNew() {
        ArrayList<ControlPlaneIdentKeyValueItem> asNewKeyValueItems = new ArrayList<>();
        // keyValues must be non-null here, or the loop throws NullPointerException.
        for (int i = 0; i < keyValues.size(); i++) {
            if (!keyValues.get(i).getState().isDeleted()) // asNew only in not deleted
                asNewKeyValueItems.add(keyValues.get(i).asNew());
        }
        return new ControlPlaneIdentKeyItem(getStatableObjId().getId(), State.NEW, getParentEntryId(), keyTypeId,
                keyTypeName, asNewKeyValueItems);
    }

    /**
     * Copies the value list one value at a time through their own clone, while the key name
     * object, the parent entry and the state are shared with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            int clonedId = getId();
            State clonedState = state;
            EntryId clonedParentEntryId = parentEntryId;

            Integer clonedKeyTypeId = keyTypeId;
            ControlPlaneIdentKeyName clonedKeyTypeName = keyTypeName;

            ArrayList<ControlPlaneIdentKeyValueItem> clonedKeyValues = new ArrayList<>();
            for (int i = 0; i < keyValues.size(); i++) {
                clonedKeyValues.add((ControlPlaneIdentKeyValueItem) keyValues.get(i).clone());
            }

            ControlPlaneIdentKeyItem cloned = new ControlPlaneIdentKeyItem(clonedId, clonedState, clonedParentEntryId, clonedKeyTypeId, clonedKeyTypeName, clonedKeyValues);
            return cloned;
        } catch (Throwable e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }


    @Override
    public StatableObjId getStatableObjId() {
        return id;
    }

    @Override
    public State getState() {
        return state;
    }

    public int getId() {
        return id.getId();
    }

    @Override
    public StatableI toDeleted() {
        final State state = getState().toDeleted();
        return new ControlPlaneIdentKeyItem(getStatableObjId().getId(), state, getParentEntryId(), keyTypeId,
                keyTypeName, keyValues);
    }

    @Override
    public StatableI toDirty() {
        final State state = getState().toDirty();
        return new ControlPlaneIdentKeyItem(getStatableObjId().getId(), state, getParentEntryId(), keyTypeId,
                keyTypeName, keyValues);
    }

    @Override
    public String toString() {
        // Needs keyTypeName to be set. The two leading spaces match
        // ControlPlaneIdentKeyName.toString, so both print the same.
        return "  " + keyTypeName.getKeyName();
    }

    @Override
    public int compareTo(Object obj) {
        // Delegates to the key names, which compare by keyName text.
        return keyTypeName.compareTo(((ControlPlaneIdentKeyItem) obj).keyTypeName);
    }
}
