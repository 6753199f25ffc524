/*
 * Host-list entry that stands for all addresses. It has no address, reports ItemType.ALL, prints
 * as *.*.*.* and returns false from contains for any string. Each state transition returns a new
 * AllItem with the same id and listName.
 */
package com.brivilio.nms.client.data.catalogs.content.host.list;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class AllItem implements HostListItemI {
    private final StatableObjId itemId;
    private final State state;
    private  String listName;


    public AllItem(final int id, final State state, final String listName) {
    	this(id, state);
        this.listName=listName;
       
	}

    public AllItem(final int id, final State state) {
        // A null state is rejected before the StatableObjId is built.
        if(state == null)
            throw new NullPointerException("state");

        this.state = state;
        itemId = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
     
    }

    public int getItemId() {
        return itemId.getId();
    }

    public ItemType getItemType() {
        return ItemType.ALL;
    }

   
    /**
     * The state copies carry listName over.
     */
    public StatableI asClean() {
        return new AllItem(itemId.getId(), State.CLEAN, listName);
    }


	public StatableObjId getStatableObjId() {
		return itemId;
	}

	public State getState() {
		return state;
	}

	/**
	 * The copy keeps the id and listName, and only the state moves through State.toDeleted.
	 */
	public StatableI toDeleted() {
        State state = this.state.toDeleted();
        return new AllItem(itemId.getId(), state, listName);
    }

	public StatableI toDirty() {
        State state = this.state.toDirty();
        return new AllItem(itemId.getId(), state, listName);
    }

	/**
	 * Any two AllItem objects are equal, whatever their id, state or list name, and hashCode
	 * returns the constant 0 to stay consistent with that.
	 */
	public boolean equals(final Object o) {
        if(this == o) return true;
        if(!(o instanceof AllItem)) return false;

        return true;
    }

	public int hashCode() {
        return 0;
    }
	
	@Override
	public String getListName() {
		return listName;
	}
	
	 public String toString() {
		 return "*.*.*.*";
	 }

	@Override
	public boolean contains(String content) {
		return false;
	}
}
