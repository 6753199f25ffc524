/*
 * Holds one IPv4 address range as a domain entry, with an optional list name. contains parses text
 * into an Ip and checks it against both ends of the range, inclusive. calculateRange stores the
 * range ends as longs, which getBeginIp and getEndIp return; until it runs, both return null.
 * State changes and clone build items through the three-argument constructor. As a result,
 * listName and the cached bounds are not carried into the copies, while the id and state rules
 * match the other entry types.
 */
package com.brivilio.nms.client.data.domain;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.IpRange;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public class DomainRangeItem implements DomainItemI {

    private final State state;
    private final IpRange range;
    private final StatableObjId itemId;
    private String listName;
    private Long beginIp;
    private Long endIp;

    public DomainRangeItem(int itemId, State state, IpRange range, String listName) {
        
        // Delegates first so the null checks and id setup run before listName is stored.
        this(itemId, state, range);
        
        this.listName = listName;
    }

    public DomainRangeItem(int itemId, State state, IpRange range) {
        
        // Null range or state is rejected with NullPointerException; the id is wrapped with the
        // state and CmsObjType.COMMON.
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
        return ItemType.IP_RANGE;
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

    public DomainItemI toDeleted() {
        State state = this.state.toDeleted();
        // The copy keeps id and range but gets a null listName and no cached bounds; toDirty,
        // asClean and asNew behave the same way.
        return new DomainRangeItem(itemId.getId(), state, range);
    }

    public DomainItemI toDirty() {
        State state = this.state.toDirty();
        return new DomainRangeItem(itemId.getId(), state, range);
    }

    public StatableI asClean() {
        return new DomainRangeItem(itemId.getId(), State.CLEAN, range);
    }

    public StatableI asNew() {
        return new DomainRangeItem(itemId.getId(), State.NEW, range);
    }

    /**
     * Equality and hashCode both go by range only.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof DomainRangeItem)) {
            return false;
        }

        DomainRangeItem rangeItem = (DomainRangeItem) o;

        // Ids, states, list names and cached bounds are not compared, so items from different
        // lists with the same range are equal.
        if (!range.equals(rangeItem.range)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return range.hashCode();
    }

    public IpRange getRange() {
        return range;
    }

    @Override
    public String getListName() {
        return listName;
    }

    @Override
    public boolean contains(String content) {

        Ip ipToCompare;
        try {
            // Text that is not a valid address makes Ip throw IllegalAddressException, which is
            // turned into false instead of propagating.
            ipToCompare = new Ip(content);
        } catch (IllegalAddressException e) {
            return false;
        }

        // Both ends are inclusive: content equal to the from or to bound gives compareTo 0 and
        // matches.
        return (range.getFrom().compareTo(ipToCompare) <= 0) && (range.getTo().compareTo(ipToCompare) >= 0);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public void calculateRange() {
        // The constructors do not call this, so getBeginIp and getEndIp stay null until this
        // method runs; each call recomputes both values from the current range.
        beginIp = range.getFrom().getInetAddress();
        endIp = range.getTo().getInetAddress(); 
    }

    @Override
    public Long getBeginIp() {
        return beginIp;
    }

    @Override
    public Long getEndIp() {
        return endIp;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {

        try {
            // A new IpRange is built from the same from and to values; any Throwable is rethrown
            // as CloneNotSupportedException with its message, and the copy has no listName.
            IpRange clonedRange = new IpRange(range.getFrom(), range.getTo());
            return new DomainRangeItem(this.getItemId(), this.state, clonedRange);
        } catch (Throwable e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }
}
