/*
 * Enumerates network protocols, each with a stored number and a display name, and looks them up by
 * number.
 */
package com.brivilio.nms.graphql.converter.catalogs;

public enum NetworkProtocol {

  ARP(2054, "ARP"),
  APPLETALK(2, "AppleTalk"),
  BANYAN_VINES(3, "Banyan Vines"),
  IP(2048,"IP");

  private final String name;

  private final int protocolNumber;

  NetworkProtocol(int protocolNumber, String name) {
    this.protocolNumber = protocolNumber;
    this.name = name;
  }

  /**
   * Linear search over the constants; a number with no matching constant returns null instead of
   * throwing.
   */
  public static NetworkProtocol valueOf(int protocolNumber) {
    for (NetworkProtocol protocol : values()) {
      if (protocol.protocolNumber == protocolNumber) {
        return protocol;
      }
    }
    return null;
  }

  public String getName() {
    return name;
  }

  public int getProtocolNumber() {
    return protocolNumber;
  }
}
