/*
 * Fixed set of host-list entry kinds, each with a display name and a flag saying whether the kind
 * may stand for more than one address. Because the constructor is private, only the constants
 * below exist, so callers compare kinds with ==.
 */
package com.brivilio.nms.client.data.catalogs.content.host.list;

public final class ItemType {
    private final String name;
    private final boolean expandable;//might contain multiple values
    public static final ItemType HOST_NAME = new ItemType("Host Name", false);
    public static final ItemType IP_ADDRESS= new ItemType("IPv4 Address", true);
    public static final ItemType IP_RANGE=new ItemType("IPv4 Range", true);
    public static final ItemType IPv6_RANGE=new ItemType("IPv6 Prefix Range", true);
    public static final ItemType IP_SUBNET= new ItemType("IPv4 Subnet", true);
    public static final ItemType MAC_ADDRESS = new ItemType("MAC Address", false);
    public static final ItemType LABEL = new ItemType("Label", false);
    public static final ItemType IPV6_HOST_NAME = new ItemType("IPv6 Host Name", false);
    public static final ItemType IPV6_PREFIX= new ItemType("IPv6 Prefix", true);
    /**
     * ALL is marked expandable, as are the IPv4 address, range and subnet kinds and the IPv6
     * prefix and IPv6 range kinds.
     */
    public static final ItemType ALL= new ItemType("All", true);
    private ItemType(String name, boolean expandable) {
        this.name = name;
        this.expandable = expandable;
    }

    public String getName() {
        return name;
    }


    public boolean isExpandable() {
        return expandable;
    }

    public String toString() {
        return "ItemType{" +
                "expandable=" + expandable +
                ", name='" + name + "'" +
                "}";
    }

}
