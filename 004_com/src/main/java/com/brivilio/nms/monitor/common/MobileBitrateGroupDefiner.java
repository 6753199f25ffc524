/*
 * Defines one bitrate bucket for mobile monitoring, either a min–max range or an open "above"
 * threshold, tied to a statistic type that defaults to TOTAL_BANDWIDTH. Every change to a bound
 * rebuilds the display name through initName. compareTo orders the buckets, and clone, setContent,
 * equals and hashCode carry all of these fields on top of the MonitorDefiner state.
 */
package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

public class MobileBitrateGroupDefiner extends MonitorDefiner {
	private static final long serialVersionUID = -5535539972763517914L;

	private StatisticType statisticType = StatisticType.TOTAL_BANDWIDTH;	
	private Integer min = null;
	private Integer max = null;
	/**
	 * When set, this threshold takes priority over min and max both for naming and for ordering.
	 */
	private Integer above  = null;
	
	public MobileBitrateGroupDefiner(boolean allOthers) {
		if (allOthers) {
			super.initAllOthers();
		}
	}

	public MobileBitrateGroupDefiner(Integer min, Integer max, StatisticType type) {
		this.min = min;
		this.max = max;
		this.statisticType = (type == null)?StatisticType.TOTAL_BANDWIDTH:type;
		this.initName();
	}

	public MobileBitrateGroupDefiner(Integer above, StatisticType type) {
		this.above = above;
		this.statisticType = (type == null)?StatisticType.TOTAL_BANDWIDTH:type;
		this.initName();
	}

	/**
	 * Examples: above=100 gives "above 100"; min=5, max=0 gives "5"; min=5, max=10 gives "5 - 10".
	 * With both bounds unset the name becomes "null - null".
	 */
	private void initName() {
		if (this.above != null) {
			this.name = "above " + this.above;
		} else if (this.max != null && this.max == 0) {
			this.name = "" + this.min;
		} else {
			this.name = this.min + " - " + this.max;
		}
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		try {
			if (this.allOthers) {
				// An all-others definer is rebuilt from its flag alone; its bounds, name and path
				// name are not passed on.
				return new MobileBitrateGroupDefiner(true);
			} else {
				String clonedName = (this.name == null)?null:new String(this.name);
				String clonedPathName = (this.pathName == null)?null:new String(this.pathName);
				Integer clonedMin = (this.min == null)?null:new Integer(this.min);
				Integer clonedMax = (this.max == null)?null:new Integer(this.max);
				Integer clonedAbove = (this.above == null)?null:new Integer(this.above);
				StatisticType clonedType = (this.statisticType == null)?null:this.statisticType;
				// The constructor and setAbove each regenerate the name, so setName is called
				// afterwards to keep the original name, even if it was set by hand.
				MobileBitrateGroupDefiner mobileBitrateGroupDefiner = new MobileBitrateGroupDefiner(clonedMin, clonedMax, clonedType);
				mobileBitrateGroupDefiner.setAbove(clonedAbove);
				mobileBitrateGroupDefiner.setName(clonedName);
				mobileBitrateGroupDefiner.setPathName(clonedPathName);
				return mobileBitrateGroupDefiner;
			}
		} catch (Exception e) {
			throw new CloneNotSupportedException(e.getMessage());
		}
	}
	
    @Override
    public String getComparisonStr() {
    	StringBuffer buffer = new StringBuffer("")
    		.append(this.min).append(",")
    		.append(this.max).append(",")
    		.append(this.above).append(",")
    		.append(this.statisticType);
    	return buffer.toString();
    }

	@Override
	public String toString() {
		String shortName = ClassUtils.getShortClassName(getClass());
		return shortName + "{" + this.min + ", " + this.max + ", " + this.above + ", " + this.name + ", " + this.statisticType + "}" ;
	}

	@Override
    public int compareTo(Object obj) {
        // Open "above" buckets sort after every bounded bucket and compare equal to each other
        // whatever their thresholds. Bounded buckets are ordered by min and then max, for example
        // 0-10 < 0-20 < 10-20 < above 50. The unboxing here requires min and max to be non-null
        // when neither bucket is open.
        MobileBitrateGroupDefiner otherRange = (MobileBitrateGroupDefiner)obj;
        if ((this.above != null) && (otherRange.above != null)) {
        	return 0;
        } else if (this.above != null) {
        	return 1;
        } else if (otherRange.above != null) {
        	return -1;
        } else if (this.min < otherRange.min) {
            return -1;
        } else if (this.min > otherRange.min) {
            return 1;
        } else if (this.min.intValue() == otherRange.min.intValue()) {
        	if (this.max < otherRange.max) {
        		return -1;
        	} else if (this.max > otherRange.max) {
        		return 1;
        	} else {
        		return 0;
        	}
        } else {
            return 0;
        }
    }

    @Override
    public void setContent(MonitorDefiner definer) {
    	if (this == definer) {
    		return;
    	} else if (definer instanceof MobileBitrateGroupDefiner) {
    		MobileBitrateGroupDefiner that = (MobileBitrateGroupDefiner)definer;
    		// The fields are copied directly, without initName, so the name taken from the source
    		// stays exactly as it was.
    		this.allOthers = that.allOthers;
            this.name = that.name;
            this.pathName = that.pathName;
    		this.min = that.min;
    		this.max = that.max;
    		this.above = that.above;
    		this.statisticType = that.statisticType;
    	}
    }

	public Integer getMin() {
		return this.min;
	}

	public void setMin(Integer min) {
		this.min = min;
		this.initName();
	}

	public Integer getMax() {
		return this.max;
	}

	public void setMax(Integer max) {
		this.max = max;
		this.initName();
	}

	public Integer getAbove() {
		return this.above;
	}

	public void setAbove(Integer above) {
		this.above = above;
		this.initName();
	}

	public StatisticType getStatisticType() {
		return this.statisticType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((this.above == null) ? 0 : this.above.hashCode());
		result = prime * result + ((this.max == null) ? 0 : this.max.hashCode());
		result = prime * result + ((this.min == null) ? 0 : this.min.hashCode());
		result = prime * result + ((this.statisticType == null) ? 0 : this.statisticType.hashCode());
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
		MobileBitrateGroupDefiner other = (MobileBitrateGroupDefiner) obj;
		if (this.above == null) {
			if (other.above != null)
				return false;
		} else if (!this.above.equals(other.above))
			return false;
		if (this.max == null) {
			if (other.max != null)
				return false;
		} else if (!this.max.equals(other.max))
			return false;
		if (this.min == null) {
			if (other.min != null)
				return false;
		} else if (!this.min.equals(other.min))
			return false;
		if (this.statisticType == null) {
			if (other.statisticType != null)
				return false;
		} else if (!this.statisticType.equals(other.statisticType))
			return false;
		return true;
	}

}
