/*
 * Filters mobile traffic by device category, identified by a numeric category ID and/or a category
 * name. When only a name is given, the ID stays at UNDEFINED_CATEGORY_ID (-1). Comparison strings
 * use only the name, while equality and hashing add the category ID to the FilterDefiner state.
 */
package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

public class MobileDeviceCategoryDefiner extends FilterDefiner {

	public static final int UNDEFINED_CATEGORY_ID = -1;
	
	private int categoryId = UNDEFINED_CATEGORY_ID;
	
	public MobileDeviceCategoryDefiner(boolean allOthers) {
		if (allOthers) {
			super.initAllOthers();
		}
	}

	public MobileDeviceCategoryDefiner(int categoryId) {
		super();
		this.categoryId = categoryId;
	}

	public MobileDeviceCategoryDefiner(int categoryId, String categoryName) {
		this(categoryId);
		this.name = categoryName;
	}

	public MobileDeviceCategoryDefiner(String categoryName) {
		super();
		this.name = categoryName;
	}

	@Override
	public FilterType getFilterType() {
		return FilterType.MOBILE_DEVICE_CATERGORY;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		try {
			if (this.allOthers) {
				// An all-others definer is rebuilt from its flag alone; otherwise name, path name
				// and category ID are copied through the setters onto a fresh definer that is not
				// all-others.
				return new MobileDeviceCategoryDefiner(true);
			} else {
				String clonedName = (this.name == null)?null:new String(this.name);
				String clonedPathName = (this.pathName == null)?null:new String(this.pathName);
				Integer clonedCategoryId = new Integer(this.categoryId);
				MobileDeviceCategoryDefiner mobileDeviceCategoryDefiner = new MobileDeviceCategoryDefiner(false);
				mobileDeviceCategoryDefiner.setName(clonedName);
				mobileDeviceCategoryDefiner.setPathName(clonedPathName);
				mobileDeviceCategoryDefiner.setCategoryId(clonedCategoryId);
				return mobileDeviceCategoryDefiner;
			}
		} catch (Exception e) {
			throw new CloneNotSupportedException(e.getMessage());
		}
	}

	@Override
	public String getComparisonStr() {
		// Returns null when the definer was built without a name, for example by the ID-only
		// constructor.
		return this.name;
	}

	@Override
    public void setContent(MonitorDefiner definer) {
    	if (this == definer) {
    		return;
    	} else if (definer instanceof MobileDeviceCategoryDefiner) {
    		MobileDeviceCategoryDefiner that = (MobileDeviceCategoryDefiner)definer;
    		this.allOthers = that.allOthers;
            this.name = that.name;
            this.pathName = that.pathName;
            // All fields, including the all-others flag, are overwritten; a source of any other
            // class leaves this definer unchanged.
            this.categoryId = that.categoryId;
    	}
    }

	@Override
	public String toString() {
		String shortName = ClassUtils.getShortClassName(getClass());
		return shortName + "{id: " + this.categoryId + " name: " + this.name + "}";
	}
	
	public int getCategoryId() {
		return this.categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + this.categoryId;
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
		MobileDeviceCategoryDefiner other = (MobileDeviceCategoryDefiner) obj;
		if (this.categoryId != other.categoryId)
			return false;
		return true;
	}
}
