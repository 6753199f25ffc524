/*
 * Turns an application-protocol library entity into a GraphQL result map that is never editable.
 * It adds display names for the entity's network and transport protocol numbers and a list of its
 * port ranges.
 */
package com.brivilio.nms.graphql.converter.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.service.ejb.ProtocolLibEntity;
import com.brivilio.nms.catalog.service.ejb.ProtocolPortEntity;
import com.brivilio.nms.graphql.converter.CommonConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class ProtocolLibConverter extends CommonConverter<ProtocolLibEntity> {

  @Override
  public Map<String, Object> convert(ProtocolLibEntity entity, Action action) {
    Map<String, Object> map = new HashMap<>();
    map.put("objectType", "ApplicationProtocol");
    map.put("id", entity.getId());
    map.put("name", entity.getName());
    map.put("description", entity.getDescription());
    // Always reported as false for these entries.
    map.put("editable", false);
    map.put("networkProtocol", entity.getNetworkProtocol());
    map.put("transportProtocol", entity.getTransportProtocol());
    // The raw number is always output. networkType is added only when that number is non-null and
    // matches a NetworkProtocol constant.
    if (entity.getNetworkProtocol() != null) {
      NetworkProtocol protocol = NetworkProtocol.valueOf(entity.getNetworkProtocol().intValue());
      if (protocol != null) {
        map.put("networkType", protocol.getName());
      }
    }
    // Same pattern: transportType is left out when TransportProtocol.valueOf returns null.
    if (entity.getTransportProtocol() != null) {
      TransportProtocol protocol = TransportProtocol.valueOf(entity.getTransportProtocol().intValue());
      if (protocol != null) {
        map.put("transportType", protocol.getName());
      }
    }
    map.put("applicationProtocolPort", convertProtocolPorts(entity.getProtocolPortEntities()));
    return map;
  }

  /**
   * Produces one from/to map per port entity, in the set's iteration order. A null or empty set
   * yields an empty list, never null.
   */
  private List<Map<String, Object>> convertProtocolPorts(
      Set<ProtocolPortEntity> protocolPortEntities) {
    List<Map<String, Object>> res = new ArrayList<>();
    if (CollectionUtils.isNotEmpty(protocolPortEntities)) {
      for (ProtocolPortEntity protocolPortEntity : protocolPortEntities) {
        Map<String, Object> protocolPort = new HashMap<>();
        protocolPort.put("from", protocolPortEntity.getPortFrom());
        protocolPort.put("to", protocolPortEntity.getPortTo());
        res.add(protocolPort);
      }
    }
    return res;
  }
}
