/*
 * Defines a filter on one subscriber. It combines the inherited name, path and "all others" flag
 * with a SubscriberInstance and a subscriber type. That type is read from the instance's key bits
 * when a constructor receives an instance, and is set directly otherwise. getComparisonStr, equals
 * and hashCode derive identity from these fields, while setContent and clone copy them between
 * definers.
 */
package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

/**
 * Details class for subscriber ( name and type)
 */
public class SubsDefiner extends FilterDefiner
{
	public static final int UNDEFINED_ALLOT_ID=0;

	private SubscriberInstance subInstance = new SubscriberInstance();
	private SubscriberInstanceType subType = SubscriberInstanceType.MSISDN;
	private int allotId = UNDEFINED_ALLOT_ID;


	/**
	 * @param allOthers
	 */
	public SubsDefiner(boolean allOthers)
	{
		if (allOthers)
			super.initAllOthers();
		// The type is UNDEFINED whether or not this is a catch-all, replacing the MSISDN default.
		subType = SubscriberInstanceType.UNDEFINED;
	}

	public SubsDefiner(String name, SubscriberInstanceType type)
	{
		// A null or empty name or a null type is rejected; subInstance stays the empty default
		// instance.
		if(name == null || name.equals("")|| type == null )
			throw new IllegalArgumentException ("Subscriber's name cannot be empty");

		this.name = name;
		subType = type;
	}
	public SubsDefiner(SubscriberInstance subInstance)
	{
		this.subInstance = subInstance ;
		// subInstance must not be null; its type comes from its key1 bits, or is UNDEFINED when
		// key1 is unset.
		subType = subInstance.getSubscriberType() ;
	}

	public SubsDefiner(String name, SubscriberInstance subInstance)
	{
		this.name=name;
		this.subInstance = subInstance ;
		subType = subInstance.getSubscriberType() ;
	}

	/**
	 * @see com.brivilio.nms.monitor.common.MonitorDefiner#getComparisonStr()
	 */
	public String getComparisonStr()
	{
		// Joins name, '#', the type's enum name and the subscriber id; e.g. new SubsDefiner("bob",
		// MSISDN) gives "bob#MSISDN-1", because its empty instance reports id -1.
		StringBuffer sb = new StringBuffer("").append(name);
		sb.append("#").append(subType+"" + subInstance.getSubscriberId()) ;

		return sb.toString();
	}

	public String toString()
	{
		String shortName = ClassUtils.getShortClassName(getClass());
		// The instance is printed only for a defined type, and the type name follows with no
		// separator.
		return  shortName + "{" + name + (subType == SubscriberInstanceType.UNDEFINED ? "" : " " + subInstance)+ subType + "}";
	}

	public void setContent(MonitorDefiner definer)
	{
		// Copying onto itself is skipped and definers of other classes are ignored; the
		// subInstance object is shared, not copied.
		if(this != definer)
		{
			if (definer instanceof SubsDefiner)
			{
				SubsDefiner that = (SubsDefiner) definer;
				super.allOthers = that.allOthers;
				super.name = that.name;
				super.pathName = that.pathName;
				subInstance = that.subInstance;
				subType = that.subType;
			}
		}
	}

	/**
	 * An "all others" definer is cloned as a fresh one, so its name and path are not carried over.
	 * Otherwise a null pathName or name is carried into the clone as null.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		try
		{
			if (allOthers)
			{
				return new SubsDefiner(true);
			}
			String clonedPathName = (pathName != null) ? new String(pathName) : null;
			String clonedName = (name != null) ? new String(name) : null;

			// Built with false to skip name validation and initAllOthers; its UNDEFINED type is
			// replaced below.
			SubsDefiner clonedDefiner = new SubsDefiner(false);
			clonedDefiner.name = clonedName;
			clonedDefiner.pathName = clonedPathName;
			// SubscriberInstance.clone is protected but reachable here because both classes share
			// a package.
			clonedDefiner.subInstance = subInstance == null ? null : (SubscriberInstance) subInstance.clone();
			clonedDefiner.subType = subType;
			return clonedDefiner;
		}
		catch (Exception e)
		{
			throw new CloneNotSupportedException(e.getMessage());
		}
	}

	public FilterType getFilterType()
	{
		return FilterType.SUBSCRIBER;
	}
	
	public SubscriberInstance getSubInstance()
	{
		return subInstance;
	}

	public void setSubInstance(SubscriberInstance subInstance)
	{
		this.subInstance = subInstance;
	}
	
	public SubscriberInstanceType getSubType()
	{
		// Callers see ALLOTID as NAME, but the field keeps ALLOTID, so equals and getComparisonStr
		// still use ALLOTID.
		return subType.equals(SubscriberInstanceType.ALLOTID) ? SubscriberInstanceType.NAME : subType ;
	}

	public void setSubType(SubscriberInstanceType subType)
	{
		this.subType = subType;
	}

	public boolean equals(Object other)
	{
		if ( this == other )
		{
			return true;
		}

		if ( other instanceof SubsDefiner )
		{
			SubsDefiner that = ( SubsDefiner ) other;

			boolean lEquals = true ;
					
			if( name== null)
			{
				lEquals &= ( that.name == null);
			}
			else
			{
				lEquals &= name.equals( that.name );
			}
			
			if( pathName== null)
			{				
				lEquals &= that.pathName==null;
			}
			else
			{
				lEquals &= pathName.equals( that.pathName );
			}
			
			// subInstance is compared by identity, not with SubscriberInstance.equals.
			lEquals &= isAllOthers() == that.isAllOthers() &&
					subInstance == that.subInstance &&
					subType == that.subType 
					;
			
			return lEquals;

		}
		return false;
	}

	public int hashCode()
	{
		int result = 17;
		result = 37 * result + ( name != null ? name.hashCode() : 0 );
		result = 37 * result + ( pathName != null ? pathName.hashCode() : 0 );
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = 37 * result + (allOthers ? 1231 : 1237);
		result = 37 * result + subInstance.hashCode();
		result = 37 * result + subType.hashCode();
		return result;
	}
	
}
