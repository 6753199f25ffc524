/*
 * Represents one content entry as value, key and local ids plus a state, with the id and state
 * also wrapped in a StatableObjId of type CATALOG_ENTRY. State changes never modify an instance:
 * asClean, toDeleted and toDirty each build a new one with the same id and values and the new
 * state. Only the visibility flag is mutable.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class ServiceContent implements StatableI {

    public ServiceContent(final int id, final State state,
                          final int valueId, final int keyId,
                          final int localId) {
        this.state = state;
        // The state is held both here and in the StatableObjId; both come from the same argument,
        // so they stay in step, and each transition builds a new object rather than updating
        // either.
        statableObjId = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
        this.valueId = valueId;
        this.keyId = keyId;
        this.localId = localId;                
    }

    //---------------------------------------------------------------------------------------------

    public StatableI asClean() {
        // Instances made by asClean, toDeleted and toDirty start with isVisible true, because the
        // constructor does not receive the current flag.
        return new ServiceContent(statableObjId.getId(), State.CLEAN, valueId, keyId, localId);
    }

    //---------------------------------------------------------------------------------------------

    public StatableObjId getStatableObjId() {
        return statableObjId;
    }

    //---------------------------------------------------------------------------------------------

    public State getState() {
        return state;
    }

    //---------------------------------------------------------------------------------------------

    public StatableI toDeleted() {
        // The next state is derived by State.toDeleted from the current one, and the copy keeps
        // the same id.
        final State state = this.state.toDeleted();
        return new ServiceContent(statableObjId.getId(), state, valueId, keyId, localId);
    }

    //---------------------------------------------------------------------------------------------

    public StatableI toDirty() {
        final State state = this.state.toDirty();
        return new ServiceContent(statableObjId.getId(), state, valueId, keyId, localId);
    }

    //---------------------------------------------------------------------------------------------

    public int getValueId() {
        return valueId;
    }

    //---------------------------------------------------------------------------------------------

    public int getKeyId() {
        return keyId;
    }

    //---------------------------------------------------------------------------------------------

    public int getLocalId() {
        return localId;
    }

    //---------------------------------------------------------------------------------------------

    public boolean equals(Object obj) {
        // Equality looks only at value, key and local ids; id, state and visibility are ignored,
        // so an entry with ids 5, 7, 1 equals its own toDeleted copy.
        if(obj instanceof ServiceContent) {
            final ServiceContent s = (ServiceContent)obj;
            return valueId == s.getValueId() &&
                   keyId == s.getKeyId() && localId == s.getLocalId();
        }
        return false;
    }

    //---------------------------------------------------------------------------------------------

    public String toString() {
        return "ServiceContent{" + "keyId=" + keyId +
               ", statableObjId=" + statableObjId + ", state=" + state + ", valueId=" + valueId + "}";
    }

    //---------------------------------------------------------------------------------------------

    public boolean isVisible()
    {
        return isVisible;
    }

    //---------------------------------------------------------------------------------------------

    public void setVisible(boolean isVisible)
    {
        this.isVisible = isVisible;
    }
    
    //---------------------------------------------------------------------------------------------    

    private final State state;
    private final StatableObjId statableObjId;
    private final int valueId;
    private final int keyId;
    private final int localId;
    /**
     * Defaults to true and is the only field that can change after construction.
     */
    private boolean isVisible = true;

}
