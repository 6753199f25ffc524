/*
 * Extends the service plan filter with a transit direction of UNDEFINED, FROM or TO, so two
 * definers for the same plan differ when their directions differ. Every constructor passes its
 * plan arguments to the matching parent constructor and then stores the direction. The direction
 * is appended to the parent's comparison string and is also included in toString, equals and
 * hashCode. clone and setContent copy the inherited plan fields together with the direction.
 */
package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

public class MobileTransitServicePlanDefiner extends ServicePlanDefiner
{
	public static enum TransitType {UNDEFINED, FROM, TO};
	
	private TransitType transitType = TransitType.UNDEFINED;

	public MobileTransitServicePlanDefiner(boolean allOthers, TransitType transitType)
	{
		super(allOthers);
		this.transitType = transitType;
	}

	public MobileTransitServicePlanDefiner(int servicePlanId, TransitType transitType)
	{
		super(servicePlanId);
		this.transitType = transitType;
	}

	public MobileTransitServicePlanDefiner(int id, boolean isHostGroup, TransitType transitType)
	{
		super(id, isHostGroup);
		this.transitType = transitType;
	}

	public MobileTransitServicePlanDefiner(int servicePlanId, String name, TransitType transitType)
	{
		super(servicePlanId, name);
		this.transitType = transitType;
		this.name = name;		
	}

	public MobileTransitServicePlanDefiner(int servicePlanId, String name, String pathName, TransitType transitType)
	{
		super(servicePlanId, name, pathName);
		this.transitType = transitType;
	}

	public MobileTransitServicePlanDefiner(int servicePlanId, String name, byte type, TransitType transitType)
	{
		super(servicePlanId, name, type);
		this.transitType = transitType;
	}

	public MobileTransitServicePlanDefiner(int servicePlanId, byte type, String name, String pathName, TransitType transitType)
	{
		super(servicePlanId, type, name, pathName);
		this.transitType = transitType;
	}

	public MobileTransitServicePlanDefiner(int servicePlanId, int hostGroupid,
			byte type, String name, String pathName, TransitType transitType)
	{
		// This delegates to the five-argument form and then sets the host group id, which is the
		// path clone uses to carry hostGroupId into the copy.
		this(servicePlanId, type, name, pathName, transitType);
		this.setHostGroupId(hostGroupid);
	}
	
	public TransitType getTransitType() {
		return transitType;
	}

	public void setTransitType(TransitType transitType) {
		this.transitType = transitType;
	}

	@Override
	public String getComparisonStr() {
		// Example: a parent string P with direction FROM gives "PFROM", since the enum name is
		// appended with no separator.
		StringBuffer buffer = new StringBuffer(super.getComparisonStr()).append(transitType);
        return buffer.toString();
	}

	@Override
	public String toString()
    {
        String shortName = ClassUtils.getShortClassName(this.getClass());
        // The parent's toString is nested inside this class's braces, after which the direction is
        // added.
        return shortName + "{" + super.toString() + ", transit type: " + transitType + "}";
    }
	
	@Override
	public void setContent(MonitorDefiner definer) {
		if ((this == definer) || ! ( definer instanceof MobileTransitServicePlanDefiner)) {
			return;
		}
		
		MobileTransitServicePlanDefiner that = (MobileTransitServicePlanDefiner) definer;
		
		// The inherited plan fields are assigned directly rather than through the parent's
		// setContent, and then the direction is added.
		this.allOthers = that.allOthers;
		this.name = that.name;
		this.pathName = that.pathName;
		this.hostGroupId = that.hostGroupId;
		this.servicePlanId = that.servicePlanId;
		this.servicePlanType = that.servicePlanType;
		this.transitType = that.transitType;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
    {
		try
    	{
    		if (allOthers) { 
    			// An all-others clone always gets the UNDEFINED direction, whatever direction this
    			// instance holds.
    			return new MobileTransitServicePlanDefiner(true, TransitType.UNDEFINED);
    		}    		
    		    	
	        //clone all fields
	        String	clonedName = this.name == null ? null : new String(this.name);
	        String	clonedPathName = this.pathName == null ? null : new String(this.pathName);
	        // The plan id and type are primitives copied by value, while the direction is an enum
	        // constant passed as it is.
	        int	clonedValue = servicePlanId;
	        byte clonedType = servicePlanType;
	 		 
			//create cloned object        
	        final MobileTransitServicePlanDefiner mobileTransitServicePlanDefiner = new MobileTransitServicePlanDefiner(
	        		clonedValue, hostGroupId, clonedType, clonedName, clonedPathName, transitType);

	        return mobileTransitServicePlanDefiner;
    	}
    	catch (Exception e) {
    		// Any failure during the copy is rethrown as CloneNotSupportedException, and only its
    		// message is kept.
    		throw new CloneNotSupportedException(e.getMessage());
    	}
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		// The direction's hash is mixed into the parent's; an enum's hashCode is identity-based,
		// so the value can change between runs.
		int result = super.hashCode();
		result = prime
				* result
				+ ((transitType == null) ? 0 : transitType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		MobileTransitServicePlanDefiner other = (MobileTransitServicePlanDefiner) obj;
		// A null direction equals only null; otherwise the enum equals check is identity.
		if (transitType == null) {
			if (other.transitType != null)
				return false;
		} else if (!transitType.equals(other.transitType))
			return false;
		return true;
	}
	
}
