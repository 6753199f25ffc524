/*
 * Defines a fixed set of revision states as shared singleton instances compared by identity, with
 * transition methods that return the next state instead of changing the receiver.
 */
package com.brivilio.nms.client.ui.facebook.categories;

public class FBRevisionState {
    public static final FBRevisionState CLEAN = new FBRevisionState("Clean");
    public static final FBRevisionState NEW = new FBRevisionState("New");
    public static final FBRevisionState NEW_DIRTY = new FBRevisionState("New-Dirty");
    public static final FBRevisionState DIRTY = new FBRevisionState("Dirty");
    public static final FBRevisionState DELETED = new FBRevisionState("Deleted");
    public static final FBRevisionState NEW_DELETED = new FBRevisionState("New-Deleted");
    public static final FBRevisionState SYNCHRONIZED = new FBRevisionState("Synchronized");

    private String name = null;

    private FBRevisionState(String name) {
        this.name = name;
    }
    /*
    when loading from db all objects are CLEAN.
    on user action state change from CLEAN -> DIRTY (relevant to non-deleted items)
     */

    public FBRevisionState toClean() {
        // Every state, including DELETED or NEW, goes straight to CLEAN.
        return CLEAN;
    }

    /**
     * Only CLEAN and DIRTY may become DIRTY: CLEAN.toDirty() returns DIRTY, while for example NEW
     * or DELETED throw IllegalStateException.
     */
    public FBRevisionState toDirty() {
        if (CLEAN == this || DIRTY == this) {
            return DIRTY;
        } else {
            throw new IllegalStateException("cannot convert " + this + " to dirty");
        }
    }

    public FBRevisionState toSynchronize() {
        return SYNCHRONIZED;
    }

       /**
     * @return the name
     */
    public String toString() {
        return name;
    }

    /**
     * Returns the same shared constant, so a cloned def shares the instance; SYNCHRONIZED is not
     * listed and raises UnsupportedOperationException.
     */
    public FBRevisionState cloneState() {
         if (this == CLEAN) {
            return CLEAN;
        } else if (this == DIRTY) {
            return DIRTY;
        } else if (this == DELETED) {
            return DELETED;
        } else if (this == NEW) {
            return NEW;
        } else if (this == NEW_DELETED) {
            return NEW_DELETED;
        } else if (this == NEW_DIRTY) {
            return NEW_DIRTY;
        }
        throw new UnsupportedOperationException("cannot delete " + this + " object");
    }
}
