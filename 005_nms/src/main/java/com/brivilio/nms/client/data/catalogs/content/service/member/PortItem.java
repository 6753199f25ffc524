/*
 * Immutable member item for a port range under a given protocol type, port type and optional
 * server entry. Unlike the non-IP and other-IP items, its protocol type comes from the constructor
 * rather than being fixed. Each state change copies every field into a new item and rebuilds the
 * object id from the new state.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

import com.brivilio.nms.client.common.address.PortRange;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class PortItem implements MemberItemI {

  private final StatableObjId statableObjId;
  private final State state;
  private final PortType portType;
  private final ProtocolType protocolType;
  private final PortRange portRange;
  private final CatalogEntry servers;

  /**
   * Only portRange is required. protocolType, portType and servers may be null, although
   * containHostAny needs servers.
   */
  public PortItem(int id, State state, ProtocolType protocolType, PortType portType, PortRange portRange, CatalogEntry servers) {
    if (portRange == null) {
      throw new NullPointerException("portRange");
    }
    this.protocolType = protocolType;
    this.portType = portType;
    this.portRange = portRange;
    this.servers = servers;
    statableObjId = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
    this.state = state;
  }


  public PortType getPortType() {
    return portType;
  }

  public ProtocolType getProtocolType() {
    return protocolType;
  }

  public PortRange getPortRange() {
    return portRange;
  }

  public CatalogEntry getServers() {
    return servers;
  }


  public StatableI asClean() {
    return new PortItem(statableObjId.getId(), State.CLEAN, protocolType, portType, portRange, servers);
  }

  public StatableObjId getStatableObjId() {
    return statableObjId;
  }

  public State getState() {
    return state;
  }

  public StatableI toDeleted() {
    return new PortItem(statableObjId.getId(), state.toDeleted(), protocolType, portType, portRange, servers);
  }

  public StatableI toDirty() {
    return new PortItem(statableObjId.getId(), state.toDirty(), protocolType, portType, portRange, servers);
  }

  /**
   * True when the server entry's id is 1 and its subtype is HOST_MEMBER. A null servers value
   * throws NullPointerException here.
   */
  public boolean containHostAny() {
    return servers.getEntryId().getId() == 1 && servers.getEntryId().getCatalogSubType().equals(CatalogSubType.HOST_MEMBER);
  }
}
