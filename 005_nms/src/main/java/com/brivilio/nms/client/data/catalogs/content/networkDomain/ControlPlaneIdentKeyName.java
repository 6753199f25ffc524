/*
 * Describes one control plane identification key type, with a lifecycle State: a numeric key id, a
 * name, a plane, a value type and a flag for whether it may be removed. The fields have defaults,
 * but the only constructor overwrites every one of them from its arguments. State changes return a
 * new copy with the same numeric id and field values. Sorting and equality both use only the key
 * name.
 */
package com.brivilio.nms.client.data.catalogs.content.networkDomain;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.sms.domain.ejb.Plane;
import com.brivilio.nms.sms.domain.ejb.ValueType;

public class ControlPlaneIdentKeyName implements StatableI, Comparable {
    private final State state;
    private final StatableObjId id;

    private Integer keyId = null;
    private String keyName = null;
    /**
     * The control plane, text type and removable defaults are never seen, because the constructor
     * always assigns all three; passing null stores null.
     */
    private Plane plane = Plane.control;
    private ValueType valueType = ValueType.text; // Type of value
    private boolean isRemovable = true; // Can this key be removed

    public ControlPlaneIdentKeyName(int id, State state, Integer keyId, String keyName, Plane plane,
                                    ValueType valueType, boolean isRemovable) {
        this.state = state;
        this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);

        this.keyId = keyId;
        this.keyName = keyName;
        this.plane = plane;
        this.valueType = valueType;
        this.isRemovable = isRemovable;
    }

    public Integer getKeyId() {
        return keyId;
    }

    public void setKeyId(Integer keyId) {
        this.keyId = keyId;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public Plane getPlane() {
        return plane;
    }

    public void setPlane(Plane plane) {
        this.plane = plane;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }

    public boolean isRemovable() {
        return isRemovable;
    }

    public void setRemovable(boolean isRemovable) {
        this.isRemovable = isRemovable;
    }

    @Override
    public StatableI asClean() {
        // Copies every field through its getter and sets CLEAN, so the key keeps its numeric id.
        return new ControlPlaneIdentKeyName(this.getStatableObjId().getId(), State.CLEAN, getKeyId(),
                getKeyName(), getPlane(), getValueType(), isRemovable());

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
        // The new state comes from State.toDeleted, and the rest is copied unchanged.
        final State state = getState().toDeleted();
        return new ControlPlaneIdentKeyName(this.getStatableObjId().getId(), state, getKeyId(), getKeyName(), getPlane(),
                getValueType(), isRemovable());
    }

    @Override
    public StatableI toDirty() {
        final State state = getState().toDirty();
        return new ControlPlaneIdentKeyName(this.getStatableObjId().getId(), state, getKeyId(), getKeyName(), getPlane(),
                getValueType(), isRemovable());
    }

    @Override
    public String toString() {
        // Prints "  null" when keyName is not set.
        return "  " + keyName;
    }

    @Override
    public int compareTo(Object obj) {
        // Case-sensitive, so "Key" sorts before "key"; keyName must be non-null on both sides.
        return keyName.compareTo(((ControlPlaneIdentKeyName) obj).keyName);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ControlPlaneIdentKeyName) {

            // Only the name counts: two keys named "Key1" with different key ids or planes are
            // equal. getKeyName must be non-null on this side.
            return getKeyName().equals(((ControlPlaneIdentKeyName) obj).getKeyName());
        } else {
            return false;
        }
    }
}
