/*
 * Holds one host-list address entry (a host name, IPv4 address, IPv6 prefix or MAC) with its
 * lifecycle state, id and optional list name. Each public constructor sets the ItemType from the
 * class of the address it receives. The state transitions build a fresh item through the private
 * constructor and pass listName on through keepListName. Equality ignores state, id and list name,
 * so a dirty copy and a clean copy of the same address compare equal.
 */
package com.brivilio.nms.client.data.catalogs.content.host.list;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.common.address.HostName;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.Ipv6;
import com.brivilio.nms.client.common.address.Mac;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

/**
 * Represents a single item in a HostList object.
 */
public final class AddressItem implements HostListItemI {
    /**
     * The concrete class of this object always matches itemType, and callers such as asNew cast
     * getAddress back on the strength of that pairing.
     */
    private final AddressI address;
    private final ItemType itemType;
    private final State state;
    private final StatableObjId itemId;
    /**
     * Not final because the listName constructors and keepListName assign it after the main
     * constructor has run; it stays null when a constructor without listName is used.
     */
    private  String listName;

    /**
     * The id and state go into a StatableObjId of type CATALOG_ENTRY, and the same state is also
     * kept in its own field for getState and the transitions.
     */
    public AddressItem (int itemId, State state, HostName hostName) {
        this.itemId = new StatableObjId(itemId, state, CmsObjType.CATALOG_ENTRY);
        this.state = state;
        address = hostName;
        itemType = ItemType.HOST_NAME;
    }
    public AddressItem (int itemId, State state, HostName hostName, String listName) {
    	this(itemId,state,hostName);
    	this.listName=listName;
	}
    
    public AddressItem(int itemId, State state, Ip ip) {
        this.itemId = new StatableObjId(itemId, state, CmsObjType.CATALOG_ENTRY);
        this.state = state;
        address = ip;
        itemType = ItemType.IP_ADDRESS;
    }
    /**
     * Ipv6 values are tagged IPV6_PREFIX, which is why HostListData.asNew casts such items back to
     * Ipv6.
     */
    public AddressItem(int itemId, State state, Ipv6 ip) {
        this.itemId = new StatableObjId(itemId, state, CmsObjType.CATALOG_ENTRY);
        this.state = state;
        address = ip;
        itemType = ItemType.IPV6_PREFIX;
    }
    public AddressItem(int itemId, State state, Ipv6 ip,String listName) {
    	this(itemId,state,ip);
        this.listName =listName;
    	
    }
    public AddressItem(int itemId, State state, Ip ip,String listName) {
    	this(itemId,state,ip);
        		this.listName =listName;
    	
    }
    
    public AddressItem(int itemId, State state, Mac mac) {
        this.itemId = new StatableObjId(itemId, state, CmsObjType.CATALOG_ENTRY);
        this.state = state;
        address = mac;
        itemType = ItemType.MAC_ADDRESS;
    }
    public AddressItem(int itemId, State state, Mac mac,String listName) {
    	this(itemId,state,mac);
    	this.listName=listName;
	}

    public StatableObjId getStatableObjId() {
        return itemId;
    }

    public State getState() {
        return state;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public AddressI getAddress() {
        return address;
    }

    public String toString() {
        return address.toString();
    }

    public int getItemId() {
        return itemId.getId();
    }

    /**
     * Used by the state transitions to keep address and type while giving a new state; listName is
     * not set here and is copied by keepListName.
     */
    private AddressItem(AddressI address, ItemType itemType, State state, int itemId) {
        this.address = address;
        this.itemType = itemType;
        this.state = state;
        this.itemId = new StatableObjId(itemId, state, CmsObjType.CATALOG_ENTRY);
    }

    /**
     * Copies this item's listName onto the newly built item and returns it, so every transition
     * keeps the list name that the private constructor leaves unset.
     */
    private AddressItem keepListName(AddressItem item) {
        item.listName = listName;
        return item;
    }

    public StatableI toDirty() {
        // The new state comes from State.toDirty, and the id stays the same.
        State state = this.state.toDirty();
        return keepListName(new AddressItem(address, itemType, state, itemId.getId()));
    }

    public StatableI asClean() {
        // Uses State.CLEAN directly instead of deriving it from the current state.
        return keepListName(new AddressItem(address, itemType, State.CLEAN, itemId.getId()));
    }

    public StatableI toDeleted() {
        State state = this.state.toDeleted();
        return keepListName(new AddressItem(address, itemType, state, itemId.getId()));
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AddressItem)) return false;

        final AddressItem addressItem = (AddressItem) o;

        // Only address and type are compared; ids, states and list names play no part.
        if (!address.equals(addressItem.address)) return false;
        if (!itemType.equals(addressItem.itemType)) return false;

        return true;
    }

    /**
     * Hash is taken from address and item type, the same fields that equals compares.
     */
    public int hashCode() {
        return 31 * address.hashCode() + itemType.hashCode();
    }

	@Override
	public String getListName() {
		return listName;
	}
	
	 public boolean contains(final String addr) {
			 if (itemType.equals(ItemType.MAC_ADDRESS)) {
				 return address.getName().equalsIgnoreCase(addr);
			 }
			
		 return address.getName().startsWith(addr);
	 }	

 
 	
}
