/*
 * Filters by a single autonomous-system number (ASN) paired with a FilterType. The ASN defaults to
 * -1. compareTo orders definers by ASN. Equality requires the superclass checks, the exact class,
 * the filter type and the ASN to all match. Only setFilterType checks that the type is of the
 * autonomous-system kind; the constructors accept any type.
 */
package com.brivilio.nms.monitor.common;

import com.brivilio.nms.monitor.common.util.FilterUtil;

import org.apache.commons.lang.ClassUtils;

/**
 * A type of filter that represents ASN.
 *
 */
public class AutoSystemDefiner extends FilterDefiner {

	private static final long serialVersionUID = 1L;
	private Integer valASN = -1;
	private FilterType filterType = null;

	/**
	 * 
	 * Constructor for one instance for all other elements.
	 * 
	 * @param allOthers true for one instance for all other elements, false for else.
	 * @param filterType the filter type.
	 */
	public AutoSystemDefiner(boolean allOthers, FilterType filterType) {
		if (allOthers) {
			super.initAllOthers();
		}
		
		this.filterType = filterType;
	}
	
	/**
	 * The display name is derived from the number, for example 64512 gives "ASN 64512".
	 */
	public AutoSystemDefiner(Integer value, FilterType filterType) {
		valASN = value;
		this.name = "ASN " + value;
		this.filterType = filterType;
	}
	
	/**
	 * @return the filterType
	 */
	@Override
	public FilterType getFilterType() {
		return filterType;
	}

	/**
	 * Orders by ASN value only. Passing a non-AutoSystemDefiner throws ClassCastException.
	 */
	@Override
	public int compareTo(Object obj){
		return valASN.compareTo(((AutoSystemDefiner)obj).valASN);
	}
	
	@Override
	public String getComparisonStr() {
		// With ASN 100 and a filter type named X, this gives "100-X". A null filterType throws
		// NullPointerException.
		StringBuffer buffer = new StringBuffer("").append(valASN);
		buffer.append("-").append(filterType.getName());
		return buffer.toString();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {		
		try {
			// An all-others definer clones to a fresh all-others instance that keeps the same
			// filter type.
			if(allOthers){
				return new AutoSystemDefiner(true, this.filterType);
			}
			
			// A null name or path is carried into the clone as null.
			String clonedPathName = (pathName != null) ? new String(pathName) : null;
			String clonedName = (name != null) ? new String(name) : null;
			// A null valASN throws NullPointerException here, which the catch block turns into
			// CloneNotSupportedException.
			Integer clonedValASN = new Integer(valASN.intValue());
			
			// The clone shares the filterType reference, while the strings and the ASN are new
			// objects.
			AutoSystemDefiner clonedDefiner = new AutoSystemDefiner(false, this.filterType);
			clonedDefiner.valASN = clonedValASN;
			clonedDefiner.pathName = clonedPathName;
			clonedDefiner.name = clonedName;
			
			return clonedDefiner;
		}
		catch (Exception e) {
			throw new CloneNotSupportedException(e.getMessage());
		}
	}

	
	@Override
	public void setContent(MonitorDefiner definer) {
		if (this != definer) {
			if (definer instanceof AutoSystemDefiner) {
				AutoSystemDefiner that = (AutoSystemDefiner) definer;
				
				this.allOthers = that.allOthers;
				this.name = that.name;
				this.pathName = that.pathName;
				this.filterType = that.filterType;				
				this.valASN = that.valASN;
			}
		}
		
	}
	
	@Override
	public String toString() {
		String shortName = ClassUtils.getShortClassName(this.getClass());
		return shortName + "{ " + valASN + " " + name + " " + filterType.getName() + " }";
	}

	public Integer getValASN() {
		return valASN;
	}
	
	/**
	 * The filter type should be Autonomous-System kind.
	 * @param filterType the filterType to set
	 */
	public void setFilterType(FilterType filterType) {
		// Rejects non-autonomous-system types before assigning, so a failed call leaves the
		// current type unchanged.
		if (FilterUtil.isAutoSystemKind(filterType) == false){
			throw new IllegalArgumentException("FilterType must be Autonomous-System kind");
		}
		
		this.filterType = filterType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (filterType == null ? 0 : filterType.hashCode());
		result = prime * result + (valASN == null ? 0 : valASN.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Requires the exact same runtime class, so a subclass instance never equals a plain
		// AutoSystemDefiner.
		if (getClass() != obj.getClass())
			return false;
		AutoSystemDefiner other = (AutoSystemDefiner) obj;
		if (filterType == null) {
			if (other.filterType != null)
				return false;
		} else if (!filterType.equals(other.filterType))
			return false;
		if (valASN == null) {
			if (other.valASN != null)
				return false;
		} else if (!valASN.equals(other.valASN))
			return false;
		return true;
	}				
}
