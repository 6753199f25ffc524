/*
 * Describes a mobile device model as a filter entry, holding a model id, a display name, a path
 * name and an optional category definer whose name becomes the path name. The constructors build
 * an all-others placeholder, a name only, an id and name, or an id and name with a category given
 * by name or as a definer. clone builds a new instance with copied strings and a cloned category.
 * setContent copies another model's fields into this one in place, and equals and hashCode combine
 * the inherited check with the category and the model id.
 */
package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

public class MobileDeviceModelDefiner extends FilterDefiner {
	
	/**
	 * modelId keeps this value until a constructor or setModelId assigns an id; the all-others and
	 * name-only constructors leave it in place.
	 */
	public static final int UNDEFINED_MODEL_ID = -1;
	
	public MobileDeviceModelDefiner(boolean allOthers) {
		if (allOthers) {
			super.initAllOthers();
		}		
	}

	public MobileDeviceModelDefiner(String modelName) {
		this.name = modelName;
	}

	public MobileDeviceModelDefiner(int modelId, String modelName) {
		this.modelId = modelId;
		this.name = modelName;			
	}	
	
	public MobileDeviceModelDefiner(int modelId, String modelName, String categoryName) {
		this(modelId, modelName);
		// The category name is wrapped in a new category definer and also stored as pathName, so
		// toString and equals both see the category.
		this.categoryDefiner = (new MobileDeviceCategoryDefiner(categoryName));
		this.pathName = categoryName;
	}

	public MobileDeviceModelDefiner(int modelId, String modelName, MobileDeviceCategoryDefiner categoryDefiner) {
		this(modelId,modelName);
		this.categoryDefiner = categoryDefiner;
		// The name is read from the supplied definer, so a null category throws
		// NullPointerException here, while setCategoryDefiner skips null.
		this.pathName = categoryDefiner.getName();			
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
			// An all-others instance is copied as a new all-others definer, and none of its other
			// fields are carried over.
			if (allOthers) {
				return new MobileDeviceModelDefiner(true);
			}
			// clone all fields
			String clonedName = this.name == null ? null
					: new String(this.name);
			String clonedPathName = this.pathName == null ? null
					: new String(this.pathName);
			Integer clonedModelId = new Integer(this.modelId);
			// The category is cloned as well, so the copy holds its own category instance rather
			// than this one's.
			MobileDeviceCategoryDefiner clonedMobileDeviceCategoryDefiner = this.categoryDefiner == null ? null : (MobileDeviceCategoryDefiner) this.categoryDefiner
							.clone();

			// create cloned object
			final MobileDeviceModelDefiner mobileDeviceModelDefiner = new MobileDeviceModelDefiner(
					false);
			mobileDeviceModelDefiner.setName(clonedName);
			mobileDeviceModelDefiner.setPathName(clonedPathName);
			mobileDeviceModelDefiner.setModelId(clonedModelId);
			// setCategoryDefiner runs after setPathName, so a non-null cloned category overwrites
			// pathName with its name.
			mobileDeviceModelDefiner.setCategoryDefiner(clonedMobileDeviceCategoryDefiner);

			return mobileDeviceModelDefiner;
		} catch (Exception e) {
			// Any failure, including one from the category clone, is rethrown as
			// CloneNotSupportedException, and only its message is kept.
			throw new CloneNotSupportedException(e.getMessage());
		}
	}
	
	@Override
	public String getComparisonStr() {
		// only name is key...
		return this.name;
	}	
	
	@Override
	public void setContent(MonitorDefiner definer) {
		// A call with this object or with a definer of another class leaves this object unchanged.
		if ((this == definer) || ! ( definer instanceof MobileDeviceModelDefiner)) {
			return;
		}
		
		MobileDeviceModelDefiner that = (MobileDeviceModelDefiner) definer;
		this.allOthers = that.allOthers;
		this.name = that.name;
		this.pathName = that.pathName;
		this.modelId = that.modelId;
		// Unlike clone, this shares the other definer's category instance by reference.
		this.categoryDefiner = that.categoryDefiner;
	}

	public int getModelId() {
		return modelId;
	}
	
	public void setModelId(int modelId) {
		this.modelId = modelId;
	}
	
	int modelId = UNDEFINED_MODEL_ID;	
	
	public MobileDeviceCategoryDefiner getCategoryDefiner() {
		return categoryDefiner;
	}

	public void setCategoryDefiner(MobileDeviceCategoryDefiner categoryDefiner) {
		this.categoryDefiner = categoryDefiner;
		// A null category leaves the existing pathName in place.
		if(categoryDefiner != null)	{
			this.pathName = categoryDefiner.getName();
		}
	}

	private MobileDeviceCategoryDefiner categoryDefiner = null;

	/**
	 * returns string representation of the object
	 * 
	 * @return string representation of the object
	 */
	public String toString() {
		String shortName = ClassUtils.getShortClassName(this.getClass());
		// Example: model 5 named X under category C gives "modelId: 5 name: X C" followed by the
		// category's own toString.
		return shortName + "{" + "modelId: " + modelId + " name: " + name + " " + pathName + " " + ( categoryDefiner == null ? "" : categoryDefiner.toString() ) + "}";
		
	}
	@Override
	public FilterType getFilterType() {
		return FilterType.MOBILE_DEVICE_MODEL;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// The category and model id are mixed into the inherited hash with the usual 31
		// multiplier, which matches the fields that equals adds.
		result = prime * result + ((categoryDefiner == null) ? 0 : categoryDefiner.hashCode());
		result = prime * result + modelId;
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
		MobileDeviceModelDefiner other = (MobileDeviceModelDefiner) obj;
		// Category definers are equal only if both are null or equals holds between them, and
		// after that the model ids must also match.
		if (categoryDefiner == null) {
			if (other.categoryDefiner != null)
				return false;
		} else if (!categoryDefiner.equals(other.categoryDefiner))
			return false;
		if (modelId != other.modelId)
			return false;
		return true;
	}
	
}
