/*
 * Represents one IPv6 address range entry of a host list as an immutable value with a catalog id
 * and a life-cycle state, and tests whether an address string falls inside that range. State
 * changes never mutate the object: toDeleted, toDirty and asClean each build a new item with the
 * same id and range. Equality and hashing depend on the range alone, so items with different ids
 * or states can still compare equal.
 */
package com.brivilio.nms.client.data.catalogs.content.host.list;

import com.googlecode.ipv6.IPv6Network;

import com.brivilio.nms.client.common.address.IPv6Range;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class RangeItemV6 implements HostListItemI {
    private final State state;
    private final IPv6Range range;
    private final StatableObjId itemId;
    /**
     * Only the four-argument constructor sets this field, so it stays null otherwise, including on
     * the copies made by the state methods.
     */
    private String listName;

    public RangeItemV6(int itemId, State state, IPv6Range range, String listName) {
        this(itemId, state, range);
        this.listName = listName;
    }

    public RangeItemV6(int itemId, State state, IPv6Range range) {
        if (range == null) {
                    throw new NullPointerException("ip range cannot be null");
        }
        if (state == null) {
                    throw new NullPointerException("life cycle state cannot be null");
        }

        // The id object is given the same state as the state field, so the two agree at
        // construction.
        this.itemId = new StatableObjId(itemId, state, CmsObjType.CATALOG_ENTRY);
        this.range = range;
        this.state = state;
    }

    public ItemType getItemType() {
        return ItemType.IPv6_RANGE;
    }

    public StatableObjId getStatableObjId() {
        return itemId;
    }

    public State getState() {
        return state;
    }

    public int getItemId() {
        return itemId.getId();
    }

    public String toString() {
        return range.toString();
    }

    /**
     * The copy is built with the three-argument constructor, so the returned item has a null list
     * name; the same holds for toDirty and asClean.
     */
    public StatableI toDeleted() {
        State state = this.state.toDeleted();
        return new RangeItemV6(itemId.getId(), state, range);
    }

    public StatableI toDirty() {
        State state = this.state.toDirty();
        return new RangeItemV6(itemId.getId(), state, range);
    }

    /**
     * Resets to CLEAN whatever the current state is, keeping the id and the range.
     */
    public StatableI asClean() {
        return new RangeItemV6(itemId.getId(), State.CLEAN, range);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RangeItemV6)) {
            return false;
        }
        RangeItemV6 rangeItem = (RangeItemV6) o;
        // Equality looks only at the range, and hashCode below uses the range as well.
        if (!range.equals(rangeItem.range)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return range.hashCode();
    }

    public IPv6Range getRange() {
        return range;
    }

    public String getListName() {
        return listName;
    }

    /**
     * Parses the candidate and both bounds with IPv6Network.fromString and accepts the candidate
     * when from <= candidate <= to under IPv6Network ordering, so both ends are inclusive. Any
     * Throwable, such as one from an unparsable string, yields false instead of propagating.
     */
    public boolean contains(String content) {
        try {
            IPv6Network ipToCompare = IPv6Network.fromString(content);

            IPv6Network fromIp = IPv6Network.fromString(range.getFrom());
            IPv6Network toIp = IPv6Network.fromString(range.getTo());

            return (fromIp.compareTo(ipToCompare) <= 0 && toIp.compareTo(ipToCompare) >= 0);
        } catch (Throwable e) {
            return false;
        }
    }
}
