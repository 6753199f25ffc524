/*
 * Holds one IPv6 range as a domain entry, along with its id and life-cycle state in final fields.
 * Each state change returns a new item with the same id and the same IPv6Range object. clone
 * rebuilds the range from its bounds. None of the address-calculation members of DomainItemI apply
 * here: there is no list name, contains is always false, calculateRange does nothing and both
 * bound getters return null.
 */
package com.brivilio.nms.client.data.domain;

import com.brivilio.nms.client.common.address.IPv6Range;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public class DomainIPv6RangeItem implements DomainItemI {

    private final State state;
    private final IPv6Range range;
    private final StatableObjId itemId;

    /**
     * Null range or state is rejected with NullPointerException before any field is set; the id is
     * wrapped in a StatableObjId together with the state and CmsObjType.COMMON.
     */
    public DomainIPv6RangeItem(int itemId, State state, IPv6Range range) {
        
        if (range == null) {
            throw new NullPointerException("ip range cannot be null");
        }
        if (state == null) {
            throw new NullPointerException("life cycle state cannot be null");
        }
        this.itemId = new StatableObjId(itemId, state, CmsObjType.COMMON);
        this.range = range;
        this.state = state;
    }

    public ItemType getItemType() {
        return ItemType.IPv6_RANGE;
    }

    public StatableObjId getStatableObjId() {
        return this.itemId;
    }

    public State getState() {
        return this.state;
    }

    public int getItemId() {
        return this.itemId.getId();
    }

    public String toString() {
        return range.toString();
    }

    /**
     * The new item shares this item's IPv6Range object, unlike clone, which builds a new one.
     */
    public DomainItemI toDeleted() {
        State state = this.state.toDeleted();
        return new DomainIPv6RangeItem(itemId.getId(), state, range);
    }

    public DomainItemI toDirty() {
        State state = this.state.toDirty();
        return new DomainIPv6RangeItem(itemId.getId(), state, range);
    }

    /**
     * The current state is ignored; the copy is forced to CLEAN, as asNew forces NEW.
     */
    public StatableI asClean() {
        return new DomainIPv6RangeItem(itemId.getId(), State.CLEAN, range);
    }

    public StatableI asNew() {
        return new DomainIPv6RangeItem(itemId.getId(), State.NEW, range);
    }

    public Object clone() throws CloneNotSupportedException {

        try {
            // Any Throwable raised while rebuilding the range or item is rethrown as
            // CloneNotSupportedException, carrying only its message.
            IPv6Range clonedIPv6Range = new IPv6Range(range.getFrom(), range.getTo());
            return new DomainIPv6RangeItem(this.getItemId(), this.state, clonedIPv6Range);
        } catch (Throwable e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }

    /**
     * Equality and hashCode both go by range only.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof DomainIPv6RangeItem)) {
            return false;
        }

        DomainIPv6RangeItem rangeItem = (DomainIPv6RangeItem) o;

        // Because ids and states are not compared, a hash-based collection keeps at most one of
        // these items per range.
        if (!range.equals(rangeItem.range)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return range.hashCode();
    }

    public IPv6Range getRange() {
        return range;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public String getListName() {
        return null;
    }

    @Override
    public boolean contains(String content) {
        return false;
    }

    /**
     * Callers that need numeric bounds get null from getBeginIp and getEndIp for IPv6 items, since
     * nothing is cached here.
     */
    @Override
    public void calculateRange() {
    }

    @Override
    public Long getBeginIp() {
        return null;
    }

    @Override
    public Long getEndIp() {
        return null;
    }
}
