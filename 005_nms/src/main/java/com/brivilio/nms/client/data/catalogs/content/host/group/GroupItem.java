/*
 * Represents one member of a host group: a reference to another catalog entry, with a change state
 * and a tethering setting. Items are treated as values, so state changes and setTethering return
 * new items. equals, hashCode and the equality comparator use only the ID, reference and state, so
 * two items that differ only in tethering compare equal.
 */
package com.brivilio.nms.client.data.catalogs.content.host.group;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Tethering;

import java.util.Comparator;

public final class GroupItem implements StatableI {

    /**
     * Built from the given numeric ID and state with the catalog-entry object type, so the state
     * is held both in the state field and inside this ID.
     */
    private final StatableObjId id;
    private final EntryId       refEntryId;
    private final State         state;
    /**
     * Items built with the three-argument constructor keep this Ignore default.
     */
    private Tethering tethering = Tethering.Ignore;

    public GroupItem( int id, State state, EntryId entryId ) {
        this.refEntryId  = entryId;
        this.state       = state;
        this.id          = new StatableObjId( id, state, CmsObjType.CATALOG_ENTRY );
    }

    public GroupItem( int id, State state, EntryId entryId, Tethering tethering ) {
        this.refEntryId  = entryId;
        this.state       = state;
        this.tethering   = tethering;
        this.id          = new StatableObjId( id, state, CmsObjType.CATALOG_ENTRY );
    }

    public EntryId getRefEntryId() {
        return refEntryId;
    }

    public StatableObjId getStatableObjId() {
        return id;
    }

    public State getState() {
        return state;
    }

    public Tethering getTethering() {
        return tethering;
    }

    /**
     * Reads the numeric ID back from the StatableObjId.
     */
    public int getId() {
        return id.getId();
    }

    /**
     * The copy keeps the tethering, as does toDeleted. toClean and asClean use the three-argument
     * constructor, so tethering goes back to Ignore.
     */
    public StatableI toDirty() {
        final State state = getState().toDirty();
        return new GroupItem( id.getId(), state, refEntryId, tethering );
    }

    public StatableI toDeleted() {
        final State state = getState().toDeleted();
        return new GroupItem( id.getId(), state, refEntryId, tethering );
    }

    /**
     * Tethering is set on the copy made by toDirty; the result is dirty and this item
     * is left unchanged.
     */
    public StatableI setTethering( Tethering tethering ) {
        final GroupItem res = (GroupItem)toDirty();
        res.tethering = tethering;
        return res;
    }

    public StatableI toClean() {
        final State state = State.CLEAN;
        return new GroupItem( id.getId(), state, refEntryId );
    }

    public StatableI asClean() {
        // Unlike toClean, the copy keeps this item's current state rather than forcing CLEAN.
        return new GroupItem( id.getId(), state, refEntryId );
    }

    public boolean equals( Object object ) {
        if(this == object) return true;
        if( !(object instanceof GroupItem) ) return false;

        GroupItem groupItem = (GroupItem)object;

        if( id != null ? !id.equals( groupItem.id ) : groupItem.id != null ) return false;
        if( refEntryId != null ? !refEntryId.equals( groupItem.refEntryId ) : groupItem.refEntryId != null )
            return false;
        if( state != null ? !state.equals( groupItem.state ) : groupItem.state != null ) return false;

        return true;
    }

    public int hashCode() {
        int result;
        result = (refEntryId != null ? refEntryId.hashCode() : 0);
        // Each field is folded in with multiplier 29, and a null field counts as 0, so an item
        // with all three fields null hashes to 0.
        result = 29 * result + (state != null ? state.hashCode() : 0);
        result = 29 * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "GroupItem{" +
                "id=" + id +
                ", refEntryId=" + refEntryId +
                ", state=" + state +
                "}";
    }

    private static class EqualityComparator implements Comparator {

        /**
         * Gives 0 for equal items and -1 otherwise, in either argument order, so it only tells
         * whether two items are equal and gives no ordering. Arguments that are not GroupItem fail
         * the cast.
         */
        public int compare( Object o1, Object o2 ) {
            GroupItem groupItem1 = (GroupItem)o1;
            GroupItem groupItem2 = (GroupItem)o2;
            if( groupItem1.equals( groupItem2 ) ) {
                return 0;
            }
            return -1;
        }
    }

    public static final Comparator EQUALITY_COMPARATOR = new EqualityComparator();

}
