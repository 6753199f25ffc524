/*
 * Describes a duration bucket used as a monitor grouping. A terminated bucket is either a min to
 * max range or an open-ended "above" threshold, while the two negative type codes mark the live
 * groups named Live(new) and Live(ongoing), which carry no bounds. Every constructor except the
 * all-others one, and each setter, calls initName, so the display name follows the current fields.
 * compareTo puts ranges first by min, then above buckets, then live-new and last live-ongoing,
 * while getComparisonStr, equals and hashCode key on min, max, above and group type.
 */
package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

/**
 * <code>MonitorDefiner</code> for groups of static Duration groups. (like 1000 - 5000)
 */
public class MobileDurationGroupDefiner extends MonitorDefiner {
	
	/**
	 * These are the group type codes: zero is a finished range bucket and the negative values are
	 * the two live groups, and both initName and compareTo branch on them.
	 */
	public static final int TYPE_TERMINATED = 0;
	public static final int TYPE_LIVE_NEW = -1;
	public static final int TYPE_LIVE_ONGOING = -2;
	
	/**
	 * The default is a terminated range, so the min/max constructors never need to set the type.
	 */
	private int groupType = TYPE_TERMINATED;
	
	private Integer min = null;
	private Integer max = null;
	/**
	 * When above is non-null, the bucket is open-ended, and both its name and its place in
	 * compareTo ignore min and max.
	 */
	private Integer above = null;
	
	
	public MobileDurationGroupDefiner(boolean allOthers) {
		if (allOthers) {
			super.initAllOthers();
		}		
	}

	public MobileDurationGroupDefiner(Integer min, Integer max) {
		this.min = min;
		this.max = max;
		initName();		
	}
	
	public MobileDurationGroupDefiner(Integer min, Integer max, Integer above) {
		this.min = min;
		this.max = max;
		this.above = above;
		initName();
	}
	
	public MobileDurationGroupDefiner(int groupType) {
		setGroupType(groupType);
	}

	private void initName() {
		// A type code other than the three constants matches no case and leaves name unchanged.
		switch(groupType)
		{
		case TYPE_TERMINATED:
		{
			if (this.above != null)
			{
				this.name = "above " + above;
			}
			else
			{
				// Example: min 1000 and max 5000 give "1000 - 5000"; a null bound prints as
				// "null".
				this.name = min + " - " + max;
			}
			
			break;
		}
		case TYPE_LIVE_NEW:
		{
			this.name = "Live(new)";
			break;
		}
		case TYPE_LIVE_ONGOING:
		{
			this.name = "Live(ongoing)";
			break;
		}
		}
	}

	/**
	 * clones this instance.
	 * 
	 * @throws CloneNotSupportedException
	 *             if something goes wrong with clone
	 * 
	 */
	public Object clone() throws CloneNotSupportedException {
		try {
			if (allOthers) {
				return new MobileDurationGroupDefiner(true);
			}
			// clone all fields
			String clonedName = this.name == null ? null
					: new String(this.name);
			String clonedPathName = this.pathName == null ? null
					: new String(this.pathName);
			
			Integer clonedMin = this.min == null ? null : new Integer(this.min.intValue());
			Integer clonedMax = this.max == null ? null : new Integer(this.max.intValue());
			Integer clonedAbove = this.above == null ? null : new Integer(this.above.intValue());

			// The min/max constructor builds a name first, setAbove and setGroupType then rebuild
			// it, and setName at the end puts back this instance's stored name.
			final MobileDurationGroupDefiner mobileDurationGroupDefiner = new MobileDurationGroupDefiner(clonedMin, clonedMax);
			mobileDurationGroupDefiner.setAbove(clonedAbove);
			// setGroupType runs after the bounds are set, so for a live type it clears min, max
			// and above again and the copy matches the source.
			mobileDurationGroupDefiner.setGroupType(this.groupType);
			mobileDurationGroupDefiner.setName(clonedName);
			mobileDurationGroupDefiner.setPathName(clonedPathName);
			
			return mobileDurationGroupDefiner;
		} catch (Exception e) {
			throw new CloneNotSupportedException(e.getMessage());
		}
	}
	

	/**
	 * Compares this object with obj (implementation of Comparable interface)
	 * 
	 * @param obj
	 *            Object to compare with.
	 * @return comarision result (0, 1 or -1)
	 * 
	 */
	public int compareTo(Object obj) {
		// An argument of another class throws ClassCastException, and a null argument throws
		// NullPointerException.
		MobileDurationGroupDefiner otherRange = (MobileDurationGroupDefiner) obj;
		if (this.getGroupType() == TYPE_LIVE_NEW && otherRange.groupType == TYPE_LIVE_NEW)
		{
			return 0;
		}
		
		if (this.getGroupType() == TYPE_LIVE_ONGOING && otherRange.groupType == TYPE_LIVE_ONGOING)
		{
			return 0;
		}
		
		if (this.getGroupType() == TYPE_LIVE_ONGOING)
		{
			return 1;
		}
		
		if (otherRange.getGroupType() == TYPE_LIVE_ONGOING)
		{
			return -1;
		}
		
		if (this.getGroupType() == TYPE_LIVE_NEW)
		{
			return 1;
		}
		
		if (otherRange.getGroupType() == TYPE_LIVE_NEW)
		{
			return -1;
		}
		
		// Two above buckets compare as equal whatever their thresholds, and an above bucket sorts
		// after every range bucket.
		if (this.above != null && otherRange.above != null)
		{
			return 0;
		}
		
		if (this.above != null)
		{
			return 1;
		}
		
		if (otherRange.above != null)
		{
			return -1;
		}		

		
		// A null min sorts first, and two null mins compare as equal.
		if (min == null || otherRange.min == null) {
			return min == otherRange.min ? 0 : (min == null ? -1 : 1);
		}
		// Range buckets are ordered by min only, so max is never read; for example, 1000-5000 and
		// 1000-9000 compare as 0.
		if (min.intValue() < otherRange.min.intValue()) {
			return -1;
		}
		if (min.intValue() > otherRange.min.intValue()) {
			return 1;
		}
		if (min.intValue() == otherRange.min.intValue()) {
			return 0;
		}

		return 0;
	}

	@Override
	public String getComparisonStr() {
		
		// Example: min 1000, max 5000, no above and the terminated type give "1000,5000,null,0".
		StringBuffer buffer = new StringBuffer().append(min).append(",")
		.append(max).append(",").append(above).append(",").append(groupType);
		return buffer.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((above == null) ? 0 : above.hashCode());
		result = prime * result + groupType;
		result = prime * result + ((max == null) ? 0 : max.hashCode());
		result = prime * result + ((min == null) ? 0 : min.hashCode());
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
		MobileDurationGroupDefiner other = (MobileDurationGroupDefiner) obj;
		if (above == null) {
			if (other.above != null)
				return false;
		} else if (!above.equals(other.above))
			return false;
		if (groupType != other.groupType)
			return false;
		if (max == null) {
			if (other.max != null)
				return false;
		} else if (!max.equals(other.max))
			return false;
		if (min == null) {
			if (other.min != null)
				return false;
		} else if (!min.equals(other.min))
			return false;
		return true;
	}

	@Override
	public void setContent(MonitorDefiner definer) {
		// Only other instances of this class are copied; every field is copied, including name as
		// stored, and initName is not called.
		if ((this == definer) || ! ( definer instanceof MobileDurationGroupDefiner)) {
			return;
		}
		
		MobileDurationGroupDefiner that = (MobileDurationGroupDefiner) definer;
		
		this.allOthers = that.allOthers;
		this.name = that.name;
		this.pathName = that.pathName;
		this.min = that.min;
		this.max = that.max;
		this.above = that.above;
		this.groupType = that.groupType;
		
	}

	/**
	 * returns string representation of the object
	 * 
	 * @return string representation of the object
	 */
	public String toString() {
		String shortName = ClassUtils.getShortClassName(this.getClass());
		return shortName + "{" + name + "}";
	}

	/**
	 * @return the min
	 */
	public Integer getMin() {
		return min;
	}

	/**
	 * @return the max
	 */
	public Integer getMax() {
		return max;
	}
	
	/**
	 * @return the above
	 */
	public Integer getAbove() {
		return above;
	}

	/**
	 * @return the groupType
	 */
	public int getGroupType() {
		return groupType;
	}

	/**
	 * @param groupType the groupType to set
	 */
	public void setGroupType(int groupType) {
		// A live type clears all bounds before the name is rebuilt, so after this call a live
		// group has null min, max and above.
		if (groupType != TYPE_TERMINATED)
		{
			this.min = null;
			this.max = null;
			this.above = null;
		}
		this.groupType = groupType;
		initName();
	}
	
	/**
	 * @param min
	 *            the min to set
	 */
	public void setMin(Integer min) {
		// Each bound setter rebuilds the name, but on a live type initName ignores the bounds, so
		// the name stays Live(new) or Live(ongoing).
		this.min = min;
		initName();
	}

	/**
	 * @param max
	 *            the max to set
	 */
	public void setMax(Integer max) {
		this.max = max;
		initName();
	}
	/**
	 * @param above
	 *            the above to set
	 */
	public void setAbove(Integer above) {
		this.above = above;
		initName();
	}
}
