/*
 * Holds one content value with its object id, state, key id, optional local id and access rights.
 * Each instance is fixed except for the visible flag. asClean, toDeleted and toDirty build a new
 * value with the same fields and a changed state, and those copies start visible again whatever
 * the original's flag. Equality and hashing use the value string alone.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class ContentValue implements StatableI {

  private final StatableObjId statableObjId;
  private final State state;
  private final Integer keyId;   //The key id
  private final Integer localId;   //The local id
  private final AccessRights accessRights;

  private final String value;
  private boolean isVisible = true;

  /**
   * keyId and value are required, and value may not be empty. The object id is built from id and
   * state with the catalog entry object type, while accessRights and localId may be null.
   */
  public ContentValue(int id, State state, AccessRights accessRights, Integer keyId, Integer localId, String value) {
    this.accessRights = accessRights;
    if (keyId == null) {
      throw new NullPointerException("keyId");
    }
    if (value == null) {
      throw new NullPointerException("value");
    }
    if ("".equals(value)) {
      throw new IllegalArgumentException("value cannot be empty");
    }

    this.keyId = keyId;
    this.localId = localId;
    statableObjId = new StatableObjId(id,state,CmsObjType.CATALOG_ENTRY);
    this.state = state;
    this.value = value;
  }

  public StatableI asClean() {
    return new ContentValue(statableObjId.getId(), State.CLEAN, accessRights, keyId, localId, value);
  }

  public StatableObjId getStatableObjId() {
    return statableObjId;
  }

  public State getState() {
    return state;
  }

  public StatableI toDeleted() {
    return new ContentValue(statableObjId.getId(), state.toDeleted(), accessRights, keyId, localId, value);
  }

  public StatableI toDirty() {
    return new ContentValue(statableObjId.getId(), state.toDirty(), accessRights, keyId, localId, value);
  }

  public AccessRights getAccessRights() {
    return accessRights;
  }

  public Integer getKeyId() {
    return keyId;
  }
  
  public Integer getLocalId() {
    return localId;
  }  

  public String getValue() {
    return value;
  }

  /**
   * Two values with different ids, keys or states are equal when their strings match, so a hash
   * set keeps only one of them.
   */
  public boolean equals(Object obj) {
    if (obj instanceof ContentValue) {
      return getValue().equals(((ContentValue) obj).getValue());
    }
    return false;
  }

  // consistent with equals, which compares only the value
  public int hashCode() {
    return value.hashCode();
  }

  public String toString() {
    return "ContentValue{" +
            "accessRights=" + accessRights + ", " +
            "statableObjId=" + statableObjId + ", " +
            "state=" + state + ", " +
            "keyId=" + keyId + ", " +
            "value='" + value + "'" +
            '}';
  }

  public boolean isVisible() {
    return isVisible;
  }

  public void setVisible(boolean isVisible) {
    this.isVisible = isVisible;
  }

}
