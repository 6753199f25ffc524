/*
 * Immutable member item for a non-IP network protocol, always reporting the NONE_IP protocol type.
 * Each state change produces a new item with the same id and protocol, and the object id is
 * rebuilt from the new state each time.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class NonIpItem implements MemberItemI{

  private final StatableObjId statableObjId;
  private final State state;
  private final NetworkProtocol networkProtocol;

  /**
   * networkProtocol is not checked and may be null.
   */
  public NonIpItem(int id, State state, NetworkProtocol networkProtocol) {

    this.networkProtocol = networkProtocol;
    statableObjId = new StatableObjId(id,state,CmsObjType.CATALOG_ENTRY);
    this.state = state;
  }

  public ProtocolType getProtocolType() {
    return ProtocolType.NONE_IP;
  }

  public StatableI asClean() {
    return new NonIpItem(statableObjId.getId(), State.CLEAN, networkProtocol);
  }

  public StatableObjId getStatableObjId() {
    return statableObjId;
  }

  public State getState() {
    return state;
  }

  /**
   * Derives the new state from the current one through State.toDeleted, whereas asClean sets CLEAN
   * outright.
   */
  public StatableI toDeleted() {
    return new NonIpItem(statableObjId.getId(), state.toDeleted(), networkProtocol);
  }

  public StatableI toDirty() {
    return new NonIpItem(statableObjId.getId(), state.toDirty(), networkProtocol);
  }


  public NetworkProtocol getNetworkProtocol() {
    return networkProtocol;
  }
}
