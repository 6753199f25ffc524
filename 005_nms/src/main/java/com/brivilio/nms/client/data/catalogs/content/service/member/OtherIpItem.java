/*
 * Immutable member item for an IP transport protocol other than those handled by port items,
 * always reporting the OTHER_IP protocol type. Each state change produces a new item with the same
 * id and transport protocol, and the object id is rebuilt from the new state.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class OtherIpItem implements MemberItemI {

  private final StatableObjId statableObjId;
  private final State state;
  private final TransportProtocol transportProtocol;

  /**
   * transportProtocol is not checked and may be null.
   */
  public OtherIpItem(int id, State state, TransportProtocol transportProtocol) {
    this.transportProtocol = transportProtocol;

    statableObjId = new StatableObjId(id,state,CmsObjType.CATALOG_ENTRY);
    this.state = state;
  }

  public ProtocolType getProtocolType() {
    return ProtocolType.OTHER_IP;
  }

  public StatableI asClean() {
    return new OtherIpItem(statableObjId.getId(), State.CLEAN, transportProtocol);
  }

  public StatableObjId getStatableObjId() {
    return statableObjId;
  }

  public State getState() {
    return state;
  }

  public StatableI toDeleted() {
    return new OtherIpItem(statableObjId.getId(), state.toDeleted(), transportProtocol);
  }

  /**
   * Derives the new state through State.toDirty, keeping the id and transport protocol.
   */
  public StatableI toDirty() {
    return new OtherIpItem(statableObjId.getId(), state.toDirty(), transportProtocol);
  }


  public TransportProtocol getTransportProtocol() {
    return transportProtocol;
  }
}
