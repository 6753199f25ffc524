/*
 * Describes a monitored service group as a filter by a database id and a local id, plus the name
 * and path name held by the parent class. Constructors chain from (dbId, localId) through name to
 * path name, and the boolean constructor builds the "all others" catch-all instead.
 * getComparisonStr keys on the local id alone. equals and hashCode both cover name, path name, the
 * all-others flag, dbId and localId. clone and setContent copy those same values into a new or an
 * existing instance.
 */
package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

/**
 * Main responsibility of this class is define the path that hold information
 * about the Monitored service group. Each element has a unique id, name and the path.
 */
public class MonitoredServiceGroupDefiner 
extends FilterDefiner {
	
	/**
	 * Marks an id that was never set; both ids start at this value, so an instance built with the
	 * boolean constructor keeps -1 for each.
	 */
	public final static int UNDEFINED_SEVICE = -1;
    
	/** Unique id of the element */
	private int localId = UNDEFINED_SEVICE;
    
    /** Unique id */
    private int dbId = UNDEFINED_SEVICE;
		
	/**
	 * With false nothing is initialised here, so the result has ids of -1 and the parent's default
	 * name and path; with true the parent sets up the all-others state.
	 */
	public MonitoredServiceGroupDefiner(boolean allOthers) {
		if (allOthers) {
			super.initAllOthers();
		}
	}
	
	public MonitoredServiceGroupDefiner(int dbId,int localId) {
	    this.dbId = dbId;
		this.localId = localId;
	}
	
	public MonitoredServiceGroupDefiner(int dbId,int localId, String name) {
	    this(dbId,localId);
		this.name = name;
	}	
	
	public MonitoredServiceGroupDefiner(int dbId,int localId, String name, String pathName) {
	    this(dbId,localId, name);
		this.pathName = pathName;
	}		
    
    /* (non-Javadoc)
     * @see com.brivilio.nms.monitor.common.MonitorDefiner#getComparisonStr()
     */
    @Override
    public String getComparisonStr() {
        // Only the local id takes part, e.g. localId 12 gives "12". Two definers that differ only
        // in dbId or name therefore give the same string even though equals tells them apart.
        StringBuffer buffer = new StringBuffer("").append(localId);
        return new String(buffer);
    }
	
    /**
     * @return the dbId
     */
    public int getDbId() {
        return dbId;
    }	
	
	/**
	 * Element local id
	 * @return
	 */
	public int getLocalId() {
		return localId;
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.monitor.common.MonitorDefiner#getFilterType()
	 */
	@Override
	public FilterType getFilterType() {
		return FilterType.MONITORED_SRV_GROUP;
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.monitor.common.MonitorDefiner#toString()
	 */
	public String toString() {
		String shortName = ClassUtils.getShortClassName(getClass());
		return shortName + "{" +
				pathName + " " + name + " dbId:" + dbId + " localId:" + localId + "}"; 
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.monitor.common.MonitorDefiner#setContent(com.brivilio.nms.monitor.common.MonitorDefiner)
	 */
	@Override
	public void setContent(MonitorDefiner definer) {
		// Copying from itself is skipped, and a definer of any other class is ignored without
		// error, leaving this instance unchanged.
		if (this != definer && definer instanceof MonitoredServiceGroupDefiner) {
			MonitoredServiceGroupDefiner that = (MonitoredServiceGroupDefiner)definer;
			allOthers = that.allOthers;
			name = that.name;
			pathName = that.pathName;
			dbId = that.dbId;
            localId = that.localId;			
		}		
	}
	
	/* (non-Javadoc)
	 * @see com.brivilio.nms.monitor.common.MonitorDefiner#clone()
	 */
	@Override
	public Object clone() 
	throws CloneNotSupportedException {
		try {
		    // The all-others clone is a fresh catch-all instance, so any name, path or ids set on
		    // the source are not carried over.
		    if (allOthers) {
		    	return new MonitoredServiceGroupDefiner(true);
		    } else {
				// A null name or path is carried into the clone as null.
				String clonedName = (name != null) ? new String(name) : null;
				String clonedPathName = (pathName != null) ? new String(pathName) : null;
		        int clonedDbId = dbId;
		        int clonedLocalId = localId;
				return new MonitoredServiceGroupDefiner(clonedDbId,clonedLocalId,clonedName,clonedPathName);
		    }
		} catch (Exception e) {
			// Any failure while building the copy is reported as CloneNotSupportedException with
			// the original message.
			throw new CloneNotSupportedException(e.getMessage());
		}
	}
    
	/* (non-Javadoc)
     * @see com.brivilio.nms.monitor.common.MonitorDefiner#hashCode()
     */
    @Override
    public int hashCode() {
        // Standard 17/37 accumulation over the fields equals compares. The booleans map to 1231 or
        // 1237, as Boolean.hashCode does, so equal instances always hash alike.
        int result = 17;
        result = 37 * result + (name != null ? name.hashCode() : 0);
        result = 37 * result + (pathName != null ? pathName.hashCode() : 0);
        result = 37 * result + (allOthers ? 1231 : 1237);
        result = 37 * result + dbId;
        result = 37 * result + localId;        
        return result;
    }

	/* (non-Javadoc)
     * @see com.brivilio.nms.monitor.common.MonitorDefiner#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof MonitoredServiceGroupDefiner) {  
            MonitoredServiceGroupDefiner that = (MonitoredServiceGroupDefiner)other;
            boolean lEquals = true;
            
            // Null-safe comparison: a null name matches only another null name.
            if (this.name == null) {
                lEquals = lEquals && (that.name == null);
            } else {
                lEquals = lEquals && (this.name.equals(that.name));
            }
            
            if (this.pathName == null) {
                lEquals = lEquals && (that.pathName == null);
            } else {
                lEquals = lEquals && (this.pathName.equals(that.pathName));
            }
            
            lEquals &= (this.isAllOthers() == that.isAllOthers());
            lEquals &= (this.dbId == that.dbId);
            lEquals &= (this.localId == that.localId);
            
            return lEquals;
        }
        return false;
    }
    
    /**
     * @param dbId the dbId to set
     */
    public void setDbId(int dbId) {
        // dbId takes part in equals and hashCode, so changing it on an instance already held in a
        // hash-based collection leaves that instance filed under its old hash.
        this.dbId = dbId;
    }	
}
