/*
 * Models the edit lifecycle of a configuration object as seven fixed instances that are compared
 * by identity. The constructor is private, so no other instances exist. Transition methods return
 * the next state, or throw for moves the lifecycle does not allow.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

public class CsState {
	public static final CsState CLEAN = new CsState("Clean");
	public static final CsState NEW = new CsState("New");
	public static final CsState NEW_DIRTY = new CsState("New-Dirty");
	public static final CsState DIRTY = new CsState("Dirty");
	public static final CsState DELETED = new CsState("Deleted");
	public static final CsState NEW_DELETED = new CsState("New-Deleted");
	public static final CsState SYNCHRONIZED = new CsState("Synchronized");

	private String name;

	private CsState(String name) {
		this.name = name;
	}

	public boolean isDeleted() {
		return DELETED == this || NEW_DELETED == this;
	}

	/**
	 * CLEAN and DIRTY become DIRTY, and NEW and NEW_DIRTY become NEW_DIRTY. Deleted and
	 * synchronized states throw IllegalStateException.
	 */
	public CsState toDirty() {
		if (CLEAN == this || DIRTY == this) {
			return DIRTY;
		} else if (NEW == this) {
			return NEW_DIRTY;
		} else if (NEW_DIRTY == this) {
			return NEW_DIRTY;
		} else
			throw new IllegalStateException("cannot convert " + this + " to dirty");
	}

	public CsState toSynchronize() {
		return SYNCHRONIZED;
	}

	/**
	 * An object that has never been saved becomes NEW_DELETED, and any other editable state
	 * becomes DELETED.
	 */
	public CsState toDeleted() {
		if (this == CLEAN || this == DIRTY) {
			return DELETED;
		}
		else if(this == NEW){
			return NEW_DELETED;
		} else if (this == NEW_DIRTY) {
			return NEW_DELETED;
		} else {
			throw new UnsupportedOperationException("cannot delete " + this + " object");
		}
	}

	@Override
	public String toString() {
		return name;
	}

	public boolean isNew() {
		return NEW == this || NEW_DIRTY == this;
	}

	/**
	 * Returns the same instance for six of the states. SYNCHRONIZED reaches the else branch and
	 * throws.
	 */
	public CsState cloneState() {
		if (this == CLEAN) {
			return CLEAN;
		} else if(this == DIRTY){
			return DIRTY;
		} else if(this == DELETED){
			return DELETED;
		} else if(this == NEW){
			return NEW;
		} else if (this == NEW_DELETED) {
			return NEW_DELETED;
		} else if (this == NEW_DIRTY) {
			return NEW_DIRTY;
		} else {
			throw new UnsupportedOperationException("cannot delete " + this + " object");
		}
	}

}
