/*
 * Represents a network-layer protocol by number and display name. Both getInstance methods return
 * the shared constant for the four known numbers and otherwise create a new instance. Comparisons
 * must therefore use equals, which, like hashCode, looks only at the number.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

public final class NetworkProtocol {

  private final int number;
  private final String name;

  public static final int MIN_VALUE = 1500;
  public static final int MAX_VALUE = 65536;
  public static final NetworkProtocol ARP = new NetworkProtocol(0x806, "ARP");
  public static final NetworkProtocol APPLETALK = new NetworkProtocol(0x2, "AppleTalk");
  public static final NetworkProtocol BANYAN_VINES = new NetworkProtocol(0x3, "Banyan Vines");
  public static final NetworkProtocol IP = new NetworkProtocol(0x0800, "IP");


  public static NetworkProtocol getInstance(int number) {
    if (ARP.number == number) {
      return ARP;
    }
    if (APPLETALK.number == number) {
      return APPLETALK;
    }
    if (BANYAN_VINES.number == number) {
      return BANYAN_VINES;
    }
    if (IP.number == number) {
      return IP;
    }
    // An unknown number gets its decimal text as its name; for example, 1234 becomes "1234".
    return new NetworkProtocol(number);
  }

  /**
   * For a known number the given name is ignored and the constant keeps its own name.
   */
  public static NetworkProtocol getInstance(int number, String name) {
    if (ARP.number == number) {
      return ARP;
    }
    if (APPLETALK.number == number) {
      return APPLETALK;
    }
    if (BANYAN_VINES.number == number) {
      return BANYAN_VINES;
    }
    if (IP.number == number) {
      return IP;
    }
    return new NetworkProtocol(number, name);
  }

  private NetworkProtocol(int number) {
    this.number = number;
    this.name = "" + number;
  }

  private NetworkProtocol(int number, String name) {
    this.name = name;
    this.number = number;
  }

  public String getName() {
    return name;
  }

  public int getNumber() {
    return number;
  }

  /**
   * Two instances with the same number but different names are equal.
   */
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof NetworkProtocol)) {
      return false;
    }

    final NetworkProtocol networkProtocol = (NetworkProtocol) o;

    if (number != networkProtocol.number) {
      return false;
    }

    return true;
  }

  public int hashCode() {
    return number;
  }

  public String toString() {
    return "NetworkProtocol{" +
            "name='" + name + "', " +
            "number=" + number +
            '}';
  }
}
