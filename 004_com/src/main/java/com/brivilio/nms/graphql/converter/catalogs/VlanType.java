/*
 * Maps VLAN stack kinds to the integer ids stored on catalog entities; valueById searches values()
 * linearly and throws GraphQLConverterException for an unknown id.
 */
package com.brivilio.nms.graphql.converter.catalogs;

import com.brivilio.nms.graphql.converter.exception.GraphQLConverterException;

public enum VlanType {
  ANY(0),
  CVLAN(2),
  SVLAN(3);

  private final int id;

  VlanType(int id) {
    this.id = id;
  }

  public static VlanType valueById(int id) {
    for (VlanType vlanType : values()) {
      if (vlanType.getId() == id) {
        return vlanType;
      }
    }
    throw new GraphQLConverterException("No Vlan type for id " + id);
  }

  public int getId() {
    return id;
  }
}
