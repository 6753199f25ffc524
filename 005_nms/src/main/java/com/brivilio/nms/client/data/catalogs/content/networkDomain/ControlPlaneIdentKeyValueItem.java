/*
 * Holds one value of a control plane identification key, with a lifecycle State: a text value, a
 * value type and a host catalog entry id. State changes, asNew and clone each build a new instance
 * with the same numeric id and fields, differing only in the state they set. Sorting uses the text
 * alone. Equality compares the value type, then the text, or the host entry when the text is null.
 */
package com.brivilio.nms.client.data.catalogs.content.networkDomain;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.sms.domain.ejb.ValueType;

public class ControlPlaneIdentKeyValueItem implements StatableI, Comparable {
    private final State state;
    private final StatableObjId id;

    private String valueStr = null;
    private ValueType valueType = null;

    private EntryId hostCatId;

    /**
     * The argument order is type then text, and valueName is stored as valueStr.
     */
    public ControlPlaneIdentKeyValueItem(int id, State state,  ValueType valueType, String valueName, EntryId hostCatId) {
        this.state = state;
        this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);

        this.valueStr = valueName;
        this.valueType = valueType;
        this.hostCatId = hostCatId;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }

    public EntryId getHostCatId() {
        return hostCatId;
    }

    public void setHostCatId(EntryId hostCatId) {
        this.hostCatId = hostCatId;
    }

    public String getValueStr() {
        return valueStr;
    }

    public void setValueStr(String valueStr) {
        this.valueStr = valueStr;
    }

    @Override
    public StatableI asClean() {
        return new ControlPlaneIdentKeyValueItem(this.getStatableObjId().getId(), State.CLEAN, getValueType(), getValueStr(), getHostCatId());
    }

    /**
     * Called by ControlPlaneIdentKeyItem.asNew for each value that is not deleted, so the copied
     * key starts with all its values NEW.
     */
    public ControlPlaneIdentKeyValueItem asNew() {
        return new ControlPlaneIdentKeyValueItem(this.getStatableObjId().getId(), State.NEW, getValueType(), getValueStr(), getHostCatId());
    }

    /**
     * Builds an equal instance through the constructor and keeps the current state, unlike asNew,
     * which forces NEW.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            int clonedId = getId();
            State clonedState = state;
            String clonedValueStr = valueStr;
            ValueType clonedType = valueType;
            EntryId clonedHostId = hostCatId;

            ControlPlaneIdentKeyValueItem cloned = new ControlPlaneIdentKeyValueItem(clonedId, clonedState, clonedType, clonedValueStr, clonedHostId);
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
        return new ControlPlaneIdentKeyValueItem(this.getStatableObjId().getId(), state, getValueType(), getValueStr(), getHostCatId());
    }

    @Override
    public StatableI toDirty() {
        final State state = getState().toDirty();
        return new ControlPlaneIdentKeyValueItem(this.getStatableObjId().getId(), state, getValueType(), getValueStr(), getHostCatId());
    }


    @Override
    public int compareTo(Object obj) {
        ControlPlaneIdentKeyValueItem other = (ControlPlaneIdentKeyValueItem)obj;

        // When either text is null the result is 0, so null against "abc" ranks equal, and such
        // items keep their place in a stable sort.
        if(this.valueStr != null && other.valueStr != null) {
            return this.valueStr.compareTo(other.valueStr);
        }
        else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ControlPlaneIdentKeyValueItem) {
            ControlPlaneIdentKeyValueItem other = (ControlPlaneIdentKeyValueItem) obj;
            // valueType must be non-null on this item; a null type on the other item just gives
            // false.
            if (!this.valueType.equals(other.valueType))
                return false;
            // When this text is set, only the texts decide: two items with text "x" and different
            // host entries are equal.
            if(valueStr != null)
                return valueStr.equals(other.valueStr);
            // Reached only when this text is null; the other item's text is ignored, and the host
            // entry ids are compared.
            if(hostCatId != null)
                return hostCatId.equals(other.hostCatId);
            // An item whose text and host entry are both null equals no item.
            return false;
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints the id, state and text, but leaves out the value type and host entry.
        return "ControlPlaneIdentKeyValueItem{" +
                ", statableObjId=" + id +
                ", state=" + state +
                ", valueStr='" + valueStr + '\'' +
                '}';
    }
}
