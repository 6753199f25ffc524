/*
 * Adds a percentile type to a link definer, so that a filter names both a link (enforcer, line,
 * pipe, VC, optional instance) and which percentile figure to track. The constructors mirror the
 * parent's, plus one that copies an existing LinkDefiner and its template flag. The comparison
 * string, equals, hashCode, toString and clone all extend the parent's values with the percentile
 * type. Each of them reads the type, so it must be non-null whenever they run.
 */
package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

/**
 * This class is an extension of LinkDefiner.
 * It maintains informaion about the percentile type to monitor.
 */
public class PercentileDefiner 
extends LinkDefiner {
	
	/** Percentile type */
	private PercentileType percentileType = null;

	/**
	 * percentileType is stored without a check; getComparisonStr, toString, equals and hashCode
	 * call methods on it, so a null here surfaces later as a NullPointerException.
	 */
	public PercentileDefiner(int netEnforcerId,int lineId,int pipeId,int vcId,
	            PercentileType percentileType) {
        super(netEnforcerId,lineId,pipeId,vcId);
        this.percentileType = percentileType;		
	}

    public PercentileDefiner(int netEnforcerId,int lineId,int pipeId,int vcId,String name,
                PercentileType percentileType) {
        super(netEnforcerId,lineId,pipeId,vcId,name);
        this.percentileType = percentileType;
    }
    
    public PercentileDefiner(int netEnforcerId,int lineId,int pipeId,int vcId,String name,
            String pathName, PercentileType percentileType) {
        super(netEnforcerId,lineId,pipeId,vcId,name,pathName);
        this.percentileType = percentileType;
    }    
	
    public PercentileDefiner(int netEnforcerId,int lineId,int pipeId,int vcId,
            LinkInstance instance, String name, String pathName, PercentileType percentileType) {
        super(netEnforcerId,lineId,pipeId,vcId,instance,name,pathName);
        this.percentileType = percentileType;
    }
    
	/**
	 * Takes the link's ids, instance, name and path through the seven-argument parent constructor.
	 * The template flag is set afterwards because no constructor takes it.
	 */
	public PercentileDefiner(LinkDefiner linkDefiner, PercentileType percentileType) {
		super(linkDefiner.getNetEnforcerId(),linkDefiner.getLineId(),linkDefiner.getPipeId(),linkDefiner.getVcId(),
				linkDefiner.getInstance(), linkDefiner.getName(), linkDefiner.getPathName());
        super.setTemplate(linkDefiner.isTemplate());
        this.percentileType = percentileType;       
	}
	
    /* (non-Javadoc)
     * @see com.brivilio.nms.monitor.common.LinkDefiner#getComparisonStr()
     */
    @Override
    public String getComparisonStr() {
        // The type name is appended straight after the parent's string with no separator, e.g. the
        // link's string followed by "Group 90-100".
        StringBuffer buffer = new StringBuffer(super.getComparisonStr());
        buffer.append(percentileType.getName());
        return new String(buffer);
    }
    
	/* (non-Javadoc)
	 * @see com.brivilio.nms.monitor.common.LinkDefiner#toString()
	 */
	public String toString() {
		String shortName = ClassUtils.getShortClassName(getClass());
		return shortName + "{" +
				super.getNetEnforcerId() + " " + super.getLineId() + " " + super.getPipeId() + " " + super.getVcId() + " " +
				super.getInstance() + " isTemplate="+super.isTemplate()+" " + pathName + " " + name + " " +
	            percentileType.getName()+ "}"; 
	}
	
	/* (non-Javadoc)
	 * @see com.brivilio.nms.monitor.common.LinkDefiner#clone()
	 */
	@Override
	public Object clone() 
	throws CloneNotSupportedException {
		try {
			// A null name or path is carried over to the clone as null.
			String clonedName = (name != null) ? new String(name) : null;
			String clonedPathName = (pathName != null) ? new String(pathName) : null;
			int clonedNetEnforcerId = getNetEnforcerId();
			int clonedLineId = getLineId();
			int clonedPipeId = getPipeId();
			int clonedVcId = getVcId();
	        LinkInstance clonedInstance = null;
	        // A link instance is present only on some definers, so it is cloned only when set. The
	        // percentile type is passed on as is, since its values are shared constants.
	        if ( getInstance() != null ) {
	            clonedInstance = (LinkInstance)getInstance().clone();
	        }	        
			// Name, path and ids are copied into locals first. The template flag has no
			// constructor parameter and is set on the new object right after construction.
			PercentileDefiner cloanedPercentileDefiner = 
				new PercentileDefiner(clonedNetEnforcerId,clonedLineId,clonedPipeId,clonedVcId,
				        clonedInstance,clonedName,clonedPathName,percentileType);
	        cloanedPercentileDefiner.setTemplate(isTemplate());
	        return cloanedPercentileDefiner;
		} catch (Exception e) {
			// Any failure, including one from cloning the instance, is reported as
			// CloneNotSupportedException carrying the original message.
			throw new CloneNotSupportedException(e.getMessage());
		}
	}
	
	/* (non-Javadoc)
     * @see com.brivilio.nms.monitor.common.LinkDefiner#equals(java.lang.Object)
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof PercentileDefiner) {  
            PercentileDefiner that = (PercentileDefiner)other;
            boolean lEquals = true;
            
            // name, path name and instance are compared null-safely: null matches only null,
            // otherwise the values' equals decides.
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
            
            if (this.getInstance() == null) {
                lEquals = lEquals && (that.getInstance() == null);
            } else {
                lEquals = lEquals && (this.getInstance().equals(that.getInstance()));
            }
                        
            lEquals &= (this.getNetEnforcerId() == that.getNetEnforcerId());
            lEquals &= (this.getLineId() == that.getLineId());
            lEquals &= (this.getPipeId() == that.getPipeId());
            lEquals &= (this.getVcId() == that.getVcId());
            lEquals &= (this.isAllOthers() == that.isAllOthers());
            lEquals &= (this.isTemplate() == that.isTemplate());
            // Types are compared by their int code, so two type objects with the same code count
            // as equal.
            lEquals &= (percentileType.getValue() == that.percentileType.getValue());
            
            return lEquals;
        }
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.brivilio.nms.monitor.common.LinkDefiner#hashCode()
     */
    public int hashCode() {
        // Covers every value equals compares, and the type by its int code, so equal definers
        // always hash alike.
        int result = 17;
        result = 37 * result + (name != null ? name.hashCode() : 0);
        result = 37 * result + (pathName != null ? pathName.hashCode() : 0);
        result = 37 * result + (this.getNetEnforcerId());
        result = 37 * result + (this.getLineId());
        result = 37 * result + (this.getPipeId());
        result = 37 * result + (this.getVcId());
        result = 37 * result + (allOthers ? 1231 : 1237);
        result = 37 * result + (this.isTemplate() ? 1231 : 1237);
        result = 37 * result + (this.getInstance() != null ? this.getInstance().hashCode() : 0);
        result = 37 * result + (percentileType.getValue());        
        return result;
    }

	public PercentileType getPercentileType() {
		return percentileType;
	}

	/**
	 * Changing the type changes the comparison string, equals and hashCode of this definer.
	 */
	public void setPercentileType(PercentileType percentileType) {
		this.percentileType = percentileType;
	}

	
}
