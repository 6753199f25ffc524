/*
 * One IPv4 range entry of a host list, with its lifecycle state, id and optional list name. Each
 * transition returns a new RangeItem with the same id and range. contains tests whether a string
 * parses to an address inside the range.
 */
package com.brivilio.nms.client.data.catalogs.content.host.list;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.IpRange;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class RangeItem implements HostListItemI {
    private final State state;
    private final IpRange range;
    private final StatableObjId itemId;
	/**
	 * Only the four-argument constructor sets this; otherwise it stays null.
	 */
	private  String listName;
    

    public RangeItem(int itemId, State state, final IpRange range,final String listName) {
    	this(itemId, state, range);
        this.listName=listName;
    }
    public RangeItem(final int itemId, final State state, final IpRange range) {
        // Both range and state are checked before anything is stored, so a failing call builds no
        // StatableObjId.
        if(range == null) {
            throw new NullPointerException("ip range cannot be null");
        }

        if(state == null) {
            throw new NullPointerException("life cycle state cannot be null");
        }

        this.itemId = new StatableObjId(itemId, state, CmsObjType.CATALOG_ENTRY);
        this.range = range;
        this.state = state;

    }

    public ItemType getItemType() {
        return ItemType.IP_RANGE;
    }

    public StatableObjId getStatableObjId() {
        return itemId;
    }

    public State getState() {
        return state;
    }

    public String getListName() {
		return listName;
	}
    
    public int getItemId() {
        return itemId.getId();
    }

    public String toString() {
        return range.toString();
    }

    public StatableI toDeleted() {
        // These copies are built with the three-argument constructor, so their listName is null.
        State state = this.state.toDeleted();
        return new RangeItem(itemId.getId(), state, range);
    }

    public StatableI toDirty() {
        State state = this.state.toDirty();
        return new RangeItem(itemId.getId(), state, range);
    }

    public StatableI asClean() {
        return new RangeItem(itemId.getId(), State.CLEAN, range);
    }

    /**
     * Equality and the hash depend on the range only.
     */
    public boolean equals(final Object o) {
        if(this == o) return true;
        if(!(o instanceof RangeItem)) return false;

        final RangeItem rangeItem = (RangeItem)o;

        if(!range.equals(rangeItem.range)) return false;

        return true;
    }

    public int hashCode() {
        return range.hashCode();
    }

    public IpRange getRange() {
        return range;
    }
   

    @Override
    public boolean contains(String content) {
        // A string that does not parse as an Ip gives false instead of an exception.
        Ip ipToCompare;
        try {
            ipToCompare = new Ip(content);
        } catch (IllegalAddressException e) {
            return false;
        }

        if (range.getFrom().compareTo(ipToCompare) <= 0 &&
                range.getTo().compareTo(ipToCompare) >= 0) {

            return true;
        }

        return false;


    }



    
}
