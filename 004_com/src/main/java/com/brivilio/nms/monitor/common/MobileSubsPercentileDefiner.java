package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

/**
 * <code>MonitorDefiner</code> for groups of static subscriber percentiles
 */
public class MobileSubsPercentileDefiner extends MonitorDefiner {
	
	private Integer min = null;
	private Integer max = null;
	
	
	public MobileSubsPercentileDefiner(boolean allOthers) {
		if (allOthers) {
			super.initAllOthers();
		}		
	}

	public MobileSubsPercentileDefiner(Integer min, Integer max) {
		this.min = min;
		this.max = max;
		initName();		
	}


	/**
	 * A null bound shows as "null", for example "null-20".
	 */
	private void initName() {
		this.name = min + "-" + max;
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
				return new MobileSubsPercentileDefiner(true);
			}
			// clone all fields
			String clonedName = this.name == null ? null
					: new String(this.name);
			String clonedPathName = this.pathName == null ? null
					: new String(this.pathName);
			Integer clonedMin = this.min == null ? null : new Integer(this.min.intValue());
			Integer clonedMax = this.max == null ? null : new Integer(this.max.intValue());

			final MobileSubsPercentileDefiner mobileSubsPercentileDefiner = new MobileSubsPercentileDefiner(clonedMin, clonedMax);
			// Overrides the name built by the constructor, so a name set by hand survives the
			// clone.
			mobileSubsPercentileDefiner.setName(clonedName);
			mobileSubsPercentileDefiner.setPathName(clonedPathName);
			
			return mobileSubsPercentileDefiner;
		} catch (Exception e) {
			throw new CloneNotSupportedException(e.getMessage());
		}
	}
	
	@Override
	public String getComparisonStr() {
		StringBuffer buffer = new StringBuffer().append(min).append(",")
		.append(max);
		return buffer.toString();
	}	

	/**
	 * Orders by min, then by max when the mins are equal. Null bounds throw NullPointerException and another type throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(Object obj) {
		MobileSubsPercentileDefiner otherObj = (MobileSubsPercentileDefiner) obj;
		if (min.intValue() == otherObj.min.intValue() && max.intValue() == otherObj.max.intValue())
		{
			return 0;
		}

		if (min.intValue() != otherObj.min.intValue()) {
			return min.intValue() > otherObj.min.intValue() ? 1: -1;
		}
		// Equal mins are ordered by max.
		return max.intValue() > otherObj.max.intValue() ? 1: -1;
	}

	@Override
	public void setContent(MonitorDefiner definer) {
		if ((this == definer) || ! ( definer instanceof MobileSubsPercentileDefiner)) {
			return;
		}
		
		MobileSubsPercentileDefiner that = (MobileSubsPercentileDefiner) definer;
		
		this.allOthers = that.allOthers;
		this.name = that.name;
		this.pathName = that.pathName;
		this.min = that.min;
		this.max = that.max;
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
	 * @param min
	 *            the min to set
	 */
	public void setMin(Integer min) {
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
	 * returns string representation of the object
	 * 
	 * @return string representation of the object
	 */
	public String toString() {
		String shortName = ClassUtils.getShortClassName(this.getClass());
		return shortName + "{" + name + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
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
		MobileSubsPercentileDefiner other = (MobileSubsPercentileDefiner) obj;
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
}
