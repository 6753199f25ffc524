/*
 * Describes one ASYM link as a LinkDefiner that also carries an ASYM ID, an ASYM group ID and a
 * group name. The ASYM and group IDs start at UNDEFINED_ID and the group name starts at
 * "Undefined". Which constructor is used decides whether the net-enforcer side or the ASYM side is
 * filled in. getComparisonStr uses only the two ASYM IDs, while equals and hashCode also cover the
 * inherited link fields, the flags and the group name.
 */
package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

/**
 * <p>This class defines ASYM Link.</p>
 *
 */
public class AsymLinkDefiner extends LinkDefiner {
	
	/**
	 * Marks an ASYM or group ID that has not been set. It is -1, so real IDs are expected to be
	 * non-negative.
	 */
	public static final int UNDEFINED_ID = -1;

	private int asymId = UNDEFINED_ID;
	private int asymGroupId = UNDEFINED_ID;
	private String groupName = "Undefined";
	
	public AsymLinkDefiner (boolean allOthers){
		super(allOthers);
	}
	
	/**
	 * Leaves the inherited net-enforcer fields at their LinkDefiner defaults and sets only the
	 * ASYM side.
	 */
	public AsymLinkDefiner(int asymId, int asymGroupId){
		super(false);
		this.asymId = asymId;
		this.asymGroupId = asymGroupId;		
	}

	/**
	 * Passes zero for the other three LinkDefiner arguments, so only the net-enforcer ID is
	 * meaningful.
	 */
	public AsymLinkDefiner(int netEnforcerId) {		
		super(netEnforcerId, 0, 0, 0);	
	}
	
	public AsymLinkDefiner(int netEnforcerId, int asymId, int asymGroupId) {		
		this(netEnforcerId);	
		this.asymId = asymId;
		this.asymGroupId = asymGroupId;		
	}

	/**
	 * Copies the net-enforcer ID, name and path from another link. The other three IDs are zeroed,
	 * and the ASYM IDs and group name stay at their undefined defaults.
	 */
	public AsymLinkDefiner(LinkDefiner linkDefiner) {		
		super(linkDefiner.getNetEnforcerId(), 0, 0, 0, linkDefiner.getName(), linkDefiner.getPathName());		
	}

	/**
	 * Unique description string built from the ASYM ID and the ASYM group ID.
	 */
	@Override
	public String getComparisonStr() {
		// For asymId 5 and asymGroupId 2 this gives "5-2". An unset link gives "-1--1". Two links
		// from different net enforcers with the same ASYM IDs therefore give the same string.
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.asymId).append("-").append(this.asymGroupId);
		return buffer.toString();
	}
	
	@Override
	public String toString(){		
		String shortName = ClassUtils.getShortClassName(this.getClass());
		return shortName + "{" + this.getNetEnforcerId() + " " + this.getLineId() + " " + this.getPipeId() + " " + this.getVcId() + "=" + this.asymId + " " + this.asymGroupId + " "  + this.name + " " + this.groupName +  "}";
	}
	
	@Override
	public void setContent(MonitorDefiner definer) {
		if (this != definer) {
			if (definer instanceof AsymLinkDefiner) {
				AsymLinkDefiner that = (AsymLinkDefiner) definer;
				
				this.allOthers = that.allOthers;
				this.name = that.name;
				this.pathName = that.pathName;
				this.netEnforcerId = that.netEnforcerId;
				this.lineId = that.lineId;
				this.pipeId = that.pipeId;
				this.vcId = that.vcId;
				this.asymGroupId = that.asymGroupId;
				this.asymId = that.asymId;
				this.groupName = that.groupName;
			}
		}
	}

	/**
	 * The clone is rebuilt from the net-enforcer, ASYM and group IDs plus the name, path and group
	 * name. Other inherited fields come from the constructor, not from this object.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException{
		try {

			int clonedNetEnforcerId = this.getNetEnforcerId();
			int clonedAsymId = this.getAsymId();
			int clonedAsymGroupId = this.getAsymGroupId();

			// A null name or path is carried into the clone as null; a null groupName throws
			// NullPointerException, turned into CloneNotSupportedException.
			String clonedName = (this.name != null) ? new String(this.name) : null;
			String clonedPathName = (this.pathName != null) ? new String(this.pathName) : null;
			String clonedGroupName = new String(this.groupName);			
			
			AsymLinkDefiner cloanedAsymLinkDefiner= new AsymLinkDefiner(clonedNetEnforcerId, clonedAsymId, clonedAsymGroupId);						
			cloanedAsymLinkDefiner.setName(clonedName);
			cloanedAsymLinkDefiner.setPathName(clonedPathName);
			cloanedAsymLinkDefiner.setGroupName(clonedGroupName);			
			
			return cloanedAsymLinkDefiner;
		}
		catch (Exception e) {
			throw new CloneNotSupportedException(e.getMessage());
		}
		
	}
	

	/**
	 * Every field must match: name, path, inherited instance, the four link IDs, the all-others
	 * and template flags, both ASYM IDs and the group name. Null strings match only null.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		
		if (other instanceof AsymLinkDefiner) {
			AsymLinkDefiner that = (AsymLinkDefiner) other;
			boolean lEquals = true;
			
			if (this.name == null) {
				lEquals = lEquals && (that.name == null);
			}
			else {
				lEquals = lEquals && (this.name.equals(that.name));
			}
			
			if (this.pathName == null) {
				lEquals = lEquals && (that.pathName == null);
			}
			else {
				lEquals = lEquals && (this.pathName.equals(that.pathName));
			}
			
			
			if (super.getInstance() == null) {
				lEquals = lEquals && (that.getInstance() == null);
			}
			else {
				lEquals = lEquals && (super.getInstance().equals(that.getInstance()));
			}
			
			lEquals &= (this.getNetEnforcerId() == that.getNetEnforcerId());
			lEquals &= (this.getLineId() == that.getLineId());
			lEquals &= (this.getPipeId() == that.getPipeId());
			lEquals &= (this.getVcId() == that.getVcId());
			
			lEquals &= (this.isAllOthers() == that.isAllOthers());
			lEquals &= (this.isTemplate() == that.isTemplate());
			
			lEquals &= (this.getAsymId() == that.getAsymId());
			lEquals &= (this.getAsymGroupId() == that.getAsymGroupId());
			
			if (this.groupName == null) {
				lEquals = lEquals && (that.groupName == null);
			}
			else {
				lEquals = lEquals && (this.groupName.equals(that.groupName));
			}
			
			return lEquals;
		}
		return false;
	}

	
	@Override
	public int hashCode() {
		int result = 17;
		
		// Starts from the LinkDefiner hash and then adds the ASYM fields with the 17/37 scheme. A
		// null group name adds 0.
		result = 37 * result + super.hashCode();
		result = 37 * result + this.getAsymId();
		result = 37 * result + this.getAsymGroupId();
		result = 37 * result + (this.getGroupName() != null ? this.getGroupName().hashCode() : 0);
		
		return result;
	}
	
	public int getAsymId() {
		return asymId;
	}

	public void setAsymId(int asymId) {
		this.asymId = asymId;
	}

	public int getAsymGroupId() {
		return asymGroupId;
	}

	public void setAsymGroupId(int asymGroupId) {
		this.asymGroupId = asymGroupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}


}
