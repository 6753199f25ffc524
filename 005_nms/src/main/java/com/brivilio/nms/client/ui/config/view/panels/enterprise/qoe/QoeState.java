/*
 * Models the edit lifecycle of a table item as fixed state constants compared by identity, since
 * the constructor is private. toDirty and toDeleted map clean, new and dirty states to their next
 * state and throw for any other state. toSynchronize moves any state to SYNCHRONIZED.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.qoe;

public class QoeState {
	   public static final QoeState CLEAN = new QoeState("Clean");
	    public static final QoeState NEW = new QoeState("New");
	    public static final QoeState NEW_DIRTY = new QoeState("New-Dirty");
	    public static final QoeState DIRTY = new QoeState("Dirty");
	    public static final QoeState DELETED = new QoeState("Deleted");
	    public static final QoeState NEW_DELETED = new QoeState("New-Deleted");
	    
	    public static final QoeState SYNCHRONIZED = new QoeState("Synchronized");
	    
	    private String name; 
	    
	    private QoeState(String name) {
	        this.name = name;
	    }

	    public boolean isDeleted() {
	        return (DELETED == this) || (NEW_DELETED == this);
	    }

	    /**
	     * DELETED, NEW_DELETED and SYNCHRONIZED have no dirty form and throw
	     * IllegalStateException.
	     */
	    public QoeState toDirty() {
	        if ((CLEAN == this) || (DIRTY == this)) {
	            return DIRTY;
	        } else if (NEW == this) {
	            return NEW_DIRTY;
	        } else if (NEW_DIRTY == this) {
	            return NEW_DIRTY;
	        }

	        throw new IllegalStateException("cannot convert " + this + " to dirty");
	    }
	    
	    
	    public QoeState toSynchronize() {
	        return SYNCHRONIZED;
	    }

	    /**
	     * Deleting a new item gives NEW_DELETED, so callers can distinguish it from deleting a
	     * stored one; deleted or synchronized states throw.
	     */
	    public QoeState toDeleted() {
	        if ((this == CLEAN) || (this == DIRTY)) {
	            return DELETED;
	        } else if (this == NEW) {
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
	        return (NEW == this) || (NEW_DIRTY == this);
	    }
	    
	    /** 
	     * Returns the same state constant; used instead of a clone constructor.
	     */
		public QoeState cloneState() {
			if (this == QoeState.CLEAN) {
				return QoeState.CLEAN;
			}
			else if (this == QoeState.DIRTY) {
				return QoeState.DIRTY;
			}
			else if (this == QoeState.DELETED) {
				return QoeState.DELETED;
			}
			else if (this == QoeState.NEW) {
				return QoeState.NEW;
			}
			else if (this == QoeState.NEW_DELETED) {
				return QoeState.NEW_DELETED;
			}
			else if (this == QoeState.NEW_DIRTY) {
				return QoeState.NEW_DIRTY;
			}
			else if (this == QoeState.SYNCHRONIZED) {
				return QoeState.SYNCHRONIZED;
			}
			
			throw new UnsupportedOperationException("cannot delete " + this + " object");
		}
}
