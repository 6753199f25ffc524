package com.brivilio.nms.monitor.common;

import com.brivilio.nms.common.util.NMSUtils;

import org.apache.commons.lang.ClassUtils;

/**
 * The service plan filter definer class
 * this class represents a service plan
 * 
 *
 */
public class ServicePlanDefiner extends FilterDefiner
{
	public static final byte UNDEFINED_TYPE = 0;
	public static final byte PIPE_TYPE = 1;
	public static final byte VC_TYPE = 2;
	
	/**
	 * Ids at or above this value are read as encoded host group rule ids and are decoded with
	 * NMSUtils.
	 */
	public static final int HOST_GROUP_DB_MIN = 65536;
	public static final int UNDEFINED_VALUE = 0;
	
	/**
	 * At most one of servicePlanId and hostGroupId is set by the id constructors; the other stays
	 * 0.
	 */
	protected int servicePlanId = 0;
	protected int hostGroupId = 0;
	/**
	 * Holds UNDEFINED_TYPE, PIPE_TYPE or VC_TYPE; toString shows any other value as "Undefined".
	 */
	protected byte servicePlanType = 0;
	/**
	 * Constructor
	 * 
	 * @param allOthers
	 *            flag indicating that this entry will represent "all others"
	 *            selection
	 */
	public ServicePlanDefiner(boolean allOthers)
	{
		if (allOthers)
		{
			super.initAllOthers();
		}
	}
	
	/**
     * Instantiates a new service plan definer with the given service plan id.
     * Ids from HOST_GROUP_DB_MIN and up are taken as host groups.
     * 
     * @param servicePlanId
     *
     */
    public ServicePlanDefiner(int servicePlanId)
    {
    	// Negative ids are rejected before any decoding is tried.
    	if (servicePlanId < 0)
		{
			throw new IllegalArgumentException("The service plan must not be less then 0");
		}
    	
    	// An id of 65536 or more sets only hostGroupId and leaves servicePlanId at 0.
    	if( servicePlanId >= HOST_GROUP_DB_MIN )
    	{
    		this.hostGroupId = NMSUtils.getHostGroupIdFromSmsRuleId(servicePlanId);    		
    	}
    	else
    		this.servicePlanId = servicePlanId;
    }

	/**
	 * Instantiates a new service plan definer with the given service plan id
	 * 
	 * @param id
	 * @param isHostGroup
	 *
	 */
	public ServicePlanDefiner(int id, boolean isHostGroup)
	{
		if (id < 0)
		{
			throw new IllegalArgumentException("The service plan must not be less then 0");
		}
		
		// A host group id below HOST_GROUP_DB_MIN is stored as given; a larger one is decoded
		// first.
		if( isHostGroup )
		{
			if( id >= HOST_GROUP_DB_MIN )
			{
				this.hostGroupId = NMSUtils.getHostGroupIdFromSmsRuleId(id);    		
			}
			else
				this.hostGroupId = id;
		}
		else
			this.servicePlanId = id;
	}

    /**
     * Instantiates a new service plan definer with the given service plan id and its name
     * 
     * @param servicePlanId
     * @param name
     */
    public ServicePlanDefiner(int servicePlanId, String name)
    {
    	// Goes through the two-argument constructor with false, so the id is always stored as a
    	// service plan id, even 65536 or more.
    	this(servicePlanId, false);
        this.name = name;
    }

	/**
	 * Instantiates a new service plan definer with the given service plan id
	 * and its name and path name
	 * 
	 * @param servicePlanId
	 * @param name
	 * @param pathName
	 */
	public ServicePlanDefiner(int servicePlanId, String name, String pathName)
	{
		this(servicePlanId, name);
		this.pathName = pathName;
	}

    /**
     * 
     * @param servicePlanId
     * @param name
     * @param type
     */
    public ServicePlanDefiner(int servicePlanId, String name, byte type)
    {
        this(servicePlanId, name);
        this.servicePlanType = type;
    }

	/**
	 * Instantiates a new service plan definer with the given service plan id,
	 * its type, name and path name
	 * 
	 * @param servicePlanId
	 * @param type
	 * @param name
	 * @param pathName
	 */
	public ServicePlanDefiner(int servicePlanId, byte type, String name, String pathName)
	{
		this(servicePlanId, name, pathName);
		this.servicePlanType = type;
	}
	
	/**
	 * Uses the host group id when one is set, otherwise the service plan id; for example
	 * hostGroupId 0 and servicePlanId 5 give "5".
	 */
	public String getComparisonStr()
	{
		StringBuffer buffer = new StringBuffer("").append(this.hostGroupId == 0 ? this.servicePlanId : this.hostGroupId);
		return buffer.toString();
	}
	
	/*******************************************************************************
	 * 
	 * purpose: get the entry numeric value
	 * @return the entry numeric value
	 * 
	 ******************************************************************************/
	public int getValue()
	{
		return servicePlanId;
	}

	/*******************************************************************************
	 * 
	 * purpose: set the entry numeric value
	 * @param val: the entry numeric value to set
	 * 
	 ******************************************************************************/
	public void setValue(int val)
	{
		if (val < 0)
		{
			throw new IllegalArgumentException("The service plan must not be less then 0");
		}
		
		this.servicePlanId = val;
	}
	
	/*******************************************************************************
	 * 
	 * purpose: get the filter type of this definer
	 * @return the filter field of this definer
	 * 
	 ******************************************************************************/
	public FilterType getFilterType()
	{
		return FilterType.SERVICE_PLAN;

	}

    /**
     * 
     * @return service plan type
     */
    public byte getServicePlanType()
    {
        return servicePlanType;
    }

    /**
     * 
     * @param servicePlanType
     */
    public void setServicePlanType(byte servicePlanType)
    {
        this.servicePlanType = servicePlanType;
    }
	
	/*******************************************************************************
	 * purpose: get the hostGroupId the entry belongs to
	 * @return the hostGroupId
	 ******************************************************************************/
	public int getHostGroupId()
	{
		return hostGroupId;
	}

	/*******************************************************************************
	 * purpose: Sets the hostGroupId which contains this sp
	 * @param hostGroupId to set
	 ******************************************************************************/
	public void setHostGroupId(int hostGroupId)
	{
		if (hostGroupId < 0)
		{
			throw new IllegalArgumentException("The host group must not be less then 0");
		}
		
		// Takes either a raw host group id or an encoded rule id, using the same rule as the
		// constructors.
		if( hostGroupId >= HOST_GROUP_DB_MIN )
			this.hostGroupId = NMSUtils.getHostGroupIdFromSmsRuleId(hostGroupId);   		
		else
			this.hostGroupId = hostGroupId;

	}

	public String toString()
	{
		String shortName = ClassUtils.getShortClassName(this.getClass());
		String type = servicePlanType == 1 ? "Pipe" : servicePlanType == 2 ? "Vc" : "Undefined";
		return shortName + "{" + this.servicePlanId + " " + type + " " + this.hostGroupId + " " + this.pathName + " " + this.name + "}";    	
	}
	
	/**
	 * Copies fields only from another ServicePlanDefiner; any other definer, or this object
	 * itself, leaves it unchanged.
	 */
	public void setContent(MonitorDefiner monitorDefiner)
	{
		if( this != monitorDefiner )
		{
			if( monitorDefiner instanceof ServicePlanDefiner )
			{
				ServicePlanDefiner that = (ServicePlanDefiner)monitorDefiner;
				
				this.allOthers = that.allOthers;
				this.name = that.name;
				this.pathName = that.pathName;
				this.hostGroupId = that.hostGroupId;
				this.servicePlanId = that.servicePlanId;
				this.servicePlanType = that.servicePlanType;
			}
		}
	}
	
	
	public Object clone() throws CloneNotSupportedException
	{
		try
		{
			if( this.allOthers )
			{
				return new ServicePlanDefiner(true);
			}
			
			// this is not "all others" clone it
			String clonedName = (this.name != null) ? new String(this.name) : null;
			String clonedPathName = (this.pathName != null) ? new String(this.pathName) : null;
			int clonedValue = this.servicePlanId;
			byte clonedType = this.servicePlanType;
			ServicePlanDefiner spd = new ServicePlanDefiner(clonedValue, clonedType, clonedName, clonedPathName);
			// Set after construction because the constructor stores the value only as a service
			// plan id.
			spd.setHostGroupId(this.hostGroupId);
			return spd;
		}
		catch( Exception ex)
		{
			throw new CloneNotSupportedException(ex.getMessage());
		}
	}
	
	/**
	 * Compares the same six fields that hashCode mixes in.
	 */
	public boolean equals(Object obj)
	{
		if( this == obj )
			return true;
		
		if(obj instanceof ServicePlanDefiner)
		{
			boolean lEquals = true;
			
			ServicePlanDefiner that = (ServicePlanDefiner)obj;
			
			if( this.name == null )
				lEquals = lEquals && that.name == null;
			else
				lEquals = lEquals && this.name.equals(that.name);

			if( this.pathName == null )
				lEquals = lEquals && that.pathName == null;
			else
				lEquals = lEquals && this.pathName.equals(that.pathName);
			
			lEquals &= this.isAllOthers() == that.isAllOthers();
			lEquals &= this.servicePlanId == that.servicePlanId;
			lEquals &= this.hostGroupId == that.hostGroupId;
			lEquals &= this.servicePlanType == that.servicePlanType;
			
			return lEquals;
		}	
		else
			return false;
	}
	
	@Override
	public int hashCode() 
	{
		int result = 17;
		
		result = 37*result + ((this.name != null) ? this.name.hashCode() : 0);
		result = 37*result + ((this.pathName != null) ? this.pathName.hashCode() : 0);
		result = 37*result + ((this.allOthers) ? 1231 : 1237);
		result = 37*result + this.servicePlanId;
		result = 37*result + this.hostGroupId;
		result = 37*result + this.servicePlanType;
		return result;

	}
}
