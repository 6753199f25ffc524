/*
 * Lifecycle states for model objects, with methods returning the next state. The constructor is
 * private, so the seven constants are the only instances, and == comparison is used throughout.
 */
package com.brivilio.nms.client.data.common;

public class State{
    public static final State CLEAN = new State("Clean");
    public static final State NEW = new State("New");
    public static final State NEW_DIRTY = new State("New-Dirty");
    public static final State DIRTY = new State("Dirty");
    public static final State DELETED = new State("Deleted");
    public static final State NEW_DELETED = new State("New-Deleted");
    public static final State SYNCHRONIZED = new State("Synchronized");

    private String name;

    private State(String name) {
        this.name = name;
    }
    public boolean isDeleted(){
        return (DELETED == this)||(NEW_DELETED==this);
    }
    public State toDirty(){
        if ((CLEAN==this)||(DIRTY==this)) return DIRTY;
        if (NEW==this) return NEW_DIRTY;
        if (NEW_DIRTY==this) return NEW_DIRTY;

        // DELETED, NEW_DELETED and SYNCHRONIZED cannot become dirty.
        throw new IllegalStateException("cannot convert "+this+" to dirty");
    }
    /**
     * Returns SYNCHRONIZED from any state, including the deleted ones. No transition checks are
     * made.
     */
    public State toSynchronize() {
        return SYNCHRONIZED;
    }
    public State toDeleted(){
        if ((this==CLEAN)||(this==DIRTY)) return DELETED;
        if (this==NEW) return NEW_DELETED;
        if (this==NEW_DIRTY) return NEW_DELETED;

        // Already deleted states and SYNCHRONIZED are rejected. The exception type differs from
        // the one toDirty throws.
        throw new UnsupportedOperationException("cannot delete "+this+" object");
    }

    public String toString() {
        return name;
    }

    /**
     * Excludes NEW_DELETED, even though NEW_DELETED still describes an object that was new.
     */
    public boolean isNew() {
        return (NEW==this)||(NEW_DIRTY==this);
    }
}
